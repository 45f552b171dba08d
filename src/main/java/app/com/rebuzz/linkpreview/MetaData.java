package app.com.rebuzz.linkpreview;

import app.com.rebuzz.model.WebMeta;

/**
 * What WebLinkView read from a link's page: the same title, description, image, link and source
 * host that the server sends as WebMeta.
 */
public class MetaData extends WebMeta {
}
