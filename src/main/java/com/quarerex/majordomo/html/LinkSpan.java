/*
 * Handles a tap on a link span by reading the href from the LinkTag's stored opening-tag text. By
 * scheme it opens a browser view, the dialer or a mail chooser, each started from the AppSession
 * context.
 */
package com.quarerex.majordomo.html;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quarerex.majordomo.core.AppSession;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Click handler that takes the double-quoted href value of the link tag and opens it by scheme.
 */
class LinkSpan extends ClickableSpan {

    /**
     * The tag whose collected opening text holds the href.
     */
    final LinkTag linkTag;

    LinkSpan(LinkTag linkTag) {
        this.linkTag = linkTag;
    }


    @Override
    public void onClick(View view) {

        String refText = linkTag.getText();

        // Lazy match of the quoted href value; for <a href="tel:123"> group 1 is "\"tel:123\"".
        Pattern urlPattern = Pattern.compile(".*?href\\s*=\\s*(\".*?\")", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        Matcher urlMatcher = urlPattern.matcher(refText);

        if (urlMatcher.find()) {
            String res = urlMatcher.group(1);

            // cleanup quotes
            String urlMatch = res.replace("\"", "");

            if (urlMatch != null) {
                if (urlMatch.startsWith("www.")) {
                    urlMatch = "http://" + urlMatch;
                }

                if (urlMatch.startsWith("http://") || urlMatch.startsWith("https://")) {

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlMatch));
                    AppSession.getInstance().getContext().startActivity(browserIntent);

                } else if (urlMatch.startsWith("tel:")) {

                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse(urlMatch));
                    AppSession.getInstance().getContext().startActivity(callIntent);

                } else if (urlMatch.startsWith("mailto")) {

                    // Only the "mailto:" prefix is stripped, and the rest becomes the single
                    // recipient in EXTRA_EMAIL. Any other scheme matches no branch, so the tap
                    // does nothing.
                    String address = urlMatch.replace("mailto:", "");
                    Intent mailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    mailIntent.setType("plain/text");
                    mailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{address});
                    AppSession.getInstance().getContext().startActivity(Intent.createChooser(mailIntent, "Send mail..."));
                }

            }
        }

    }
}
