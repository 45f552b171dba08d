/*
 * Records a piece of clickable text with a type string and the ids it refers to. Each field starts
 * at 0 or "".
 */
package app.com.rebuzz.model;

public class  ClickableText {

    Integer itemId = 0;
    Integer headerId = 0;
    Integer modelId = 0;
    String textToClick = "";
    String type = "";



    /**
     * Sets only itemId; headerId and modelId keep their initial 0.
     */
    public ClickableText(Integer itemId,String textToClick,String type) {
        this.itemId = itemId;
        this.textToClick = textToClick;
        this.type = type;
    }

    /**
     * Sets the header and model ids; itemId stays 0, so getId returns 0 for text built this way.
     */
    public ClickableText(Integer headerId,Integer modelId,String textToClick,String type) {
        this.modelId = modelId;
        this.headerId = headerId;
        this.textToClick = textToClick;
        this.type = type;
    }

    public Integer getHeader_id() {
        return headerId;
    }

    public Integer getId() {
        return itemId;
    }

    public Integer getModel_id() {
        return modelId;
    }


    public String getTextToClick() {
        return textToClick;
    }

    public String getType() {
        return type;
    }
}
