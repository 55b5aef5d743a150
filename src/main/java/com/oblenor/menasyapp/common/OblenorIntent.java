/*
 * Builds the plain-text ACTION_SEND intent for sharing, with the app name as subject and
 * share_text as body. It names no target, so the receiving app is resolved later.
 */
package com.oblenor.menasyapp.common;

import android.content.Context;
import android.content.Intent;

import com.oblenor.menasyapp.R;

public class OblenorIntent {

    /**
     * The text names the app and its store page.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text));
        return intent;
    }
}
