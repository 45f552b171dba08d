/*
 * Holds one day's schedule row: a day label, two open/close time pairs and an ids string, all kept
 * as plain strings with no parsing or checks.
 */
package app.com.rebuzz.model.bodymodel;

public class BusinessTimeScheduleDemo {
    private String days;
    private String day;

    /**
     * Nothing ties each open time to its close time or orders the two pairs. Callers must keep
     * open_time_1 with close_time_1 and open_time_2 with close_time_2.
     */
    private String open_time_1;
    private String close_time_1;
    private String open_time_2;
    private String ids;
    private String close_time_2;

    public String getClose_time_1() {
        return close_time_1;
    }

    public String getClose_time_2() {
        return close_time_2;
    }

    public String getDay() {
        return day;
    }

    public String getDays() {
        return days;
    }

    public String getIds() {
        return ids;
    }

    public String getOpen_time_1() {
        return open_time_1;
    }

    public String getOpen_time_2() {
        return open_time_2;
    }

    public void setClose_time_1(String close_time_1) {
        this.close_time_1 = close_time_1;
    }

    public void setClose_time_2(String close_time_2) {
        this.close_time_2 = close_time_2;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setOpen_time_1(String open_time_1) {
        this.open_time_1 = open_time_1;
    }

    public void setOpen_time_2(String open_time_2) {
        this.open_time_2 = open_time_2;
    }

    /**
     * Only days and day are set here; the four times and ids stay null until their setters are
     * called.
     */
    public BusinessTimeScheduleDemo(String days, String day) {
        this.days = days;
        this.day = day;
    }
}
