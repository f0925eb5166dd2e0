// Stand-in for androidx.emoji BundledEmojiCompatConfig (config for the bundled emoji font; no font is loaded here).
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    public BundledEmojiCompatConfig(Context context) {
        super();
    }
}
