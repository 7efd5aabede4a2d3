/*
 * Holds one RSS feed record, a url and a title, as an Entity. The two-argument constructor leaves
 * the inherited id as Entity sets it, while the three-argument constructor also assigns it.
 */
package com.quarerex.majordomo.store.rss.model;

import com.quarerex.majordomo.data.core.Entity;

public class RssFeed extends Entity{
    private String url = null;
    private String title = null;
    public RssFeed(long id, String url, String title) {
        super();
        this.id = id;
        this.url = url;
        this.title = title;
    }
    public RssFeed(String url, String title) {
        super();
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

}
