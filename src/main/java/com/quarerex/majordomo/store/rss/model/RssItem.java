/*
 * Holds one RSS item as an Entity: a string feed id, the numeric id of its parent RssFeed, a
 * title, content, a link, a publication date and a read flag. Both constructors pass the read flag
 * through setHasBeenRead, so the field only ever holds 0 or 1. Only the eight-argument constructor
 * assigns the inherited id. RssItemTable treats an rssFeedId of -1 as unset.
 */
package com.quarerex.majordomo.store.rss.model;

import com.quarerex.majordomo.data.core.Entity;

import java.util.Date;

public class RssItem extends Entity{
    private String feedId = null;
    /**
     * -1 means no parent feed. RssItemTable refuses to write an item with this value and leaves it
     * out of selections.
     */
    private long rssFeedId = -1;
    private String title = null;
    private String content = null;
    private String link = null;
    private Date pubDate = null;
    /**
     * Starts at 0 and is only changed through setHasBeenRead, which keeps it in the range 0..1.
     */
    private long hasBeenRead = 0;

    public RssItem(long id, String feedId, long rssFeedId, String title, String content, String link,
                   Date pubDate, long hasBeenRead) {
        super();
        this.id = id;
        this.feedId = feedId;
        this.rssFeedId = rssFeedId;
        this.title = title;
        this.content = content;
        this.link = link;
        this.pubDate = pubDate;
        // Uses the setter rather than a plain assignment, so an input of 5 is stored as 1 and an
        // input of -3 is stored as 0.
        this.setHasBeenRead(hasBeenRead);
    }
    public RssItem(String feedId, long rssFeedId, String title, String content, String link,
            Date pubDate, long hasBeenRead) {
        super();
        this.feedId = feedId;
        this.rssFeedId = rssFeedId;
        this.title = title;
        this.content = content;
        this.link = link;
        this.pubDate = pubDate;
        this.setHasBeenRead(hasBeenRead);
    }
    public long getRssFeedId() {
        return rssFeedId;
    }
    public void setRssFeedId(long rssFeedId) {
        this.rssFeedId = rssFeedId;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setPubDate(Date pubDate) {
        this.pubDate = pubDate;
    }
    public String getTitle() {
        return title;
    }
    // Clamps the read flag to 0 or 1
    public void setHasBeenRead(long  hasBeenRead) {
        // For example, 7 is stored as 1 and -2 as 0, while 0 and 1 pass through unchanged.
        if(hasBeenRead > 1)this.hasBeenRead = 1;
        else if(hasBeenRead < 0)this.hasBeenRead = 0;
        else this.hasBeenRead = hasBeenRead;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return content;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public String getLink() {
        return link;
    }
    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
    public Date getPubDate() {
        return pubDate;
    }
    public long getHasBeenRead() {
        return hasBeenRead;
    }
    public String getFeedId() {
        return feedId;
    }

}
