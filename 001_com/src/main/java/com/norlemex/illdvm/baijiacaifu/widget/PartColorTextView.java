/*
 * A TextView that colours chosen substrings by wrapping them in HTML font tags and rendering the
 * result with Html.fromHtml, while the rest of the text takes a base colour. One overload colours
 * every literal occurrence of a single substring. The other applies one regex per map key, each
 * key with its own colour.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.regex.PatternSyntaxException;

public class PartColorTextView extends TextView {
	private final String colorTagTemplate = "<font color=\"⊙\">%1$s</font>";
	private final String colorPlaceholder = "⊙";

	public PartColorTextView(Context context) {
		super(context);
	}

	public PartColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PartColorTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPartText(String vlaue, String content, int color,
                            int priceColor) {
        // Masking keeps only the RGB bits, so alpha is dropped: 0xFFE53935 becomes "#E53935",
        // which replaces the placeholder before the content is formatted into the tag.
        String tagReplcaceHandle = String.format("#%06X", priceColor & 0xFFFFFF);
        String handel = colorTagTemplate.replace(colorPlaceholder, tagReplcaceHandle);
        String string = String.format(handel, content);
        try {
            // content is matched as plain text, so a price such as "+1.50%" or "(1.50)" is
            // coloured as it reads. vlaue is parsed as HTML.
            Spanned text = Html.fromHtml(vlaue.replace(content, string));
            setTextColor(color);
            setText(text);
        } catch (PatternSyntaxException e){
            e.printStackTrace();
        }
    }

	public void setPartText(String vlaue, HashMap<String, Integer> content, int color){
		String result = null;
		// Keys run in unspecified HashMap order. Each key is matched against the text after
		// earlier replacements, outside tags already inserted.
		for(String key : content.keySet()) {
			String tagReplcaceHandle = String.format("#%06X", 0xFFFFFF & content.get(key));
			String handel = colorTagTemplate.replace(colorPlaceholder, tagReplcaceHandle);
			String string = String.format(handel, key);
			try {
				if (null == result) {
					// Each key is used as a regular expression, so characters such as "+" or "("
					// change what matches. An invalid pattern throws, that key is skipped, and the
					// earlier replacements remain.
					result = vlaue.replaceAll("(?:" + key + ")(?![^<>]*>)", string);
				} else {
					result = result.replaceAll("(?:" + key + ")(?![^<>]*>)", string);
				}
			} catch (PatternSyntaxException e) {
				e.printStackTrace();
			}
		}

		// An empty map leaves result null, so the text is shown unchanged.
		if (null == result) {
			result = vlaue;
		}
		setTextColor(color);
		setText(Html.fromHtml(result));
	}
}
