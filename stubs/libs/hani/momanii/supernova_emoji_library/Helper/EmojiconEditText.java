/*
 * STAND-IN for SuperNova-Emoji's EmojiconEditText (hani.momanii, not served): an EditText; the
 * emoji keyboard it pairs with isn't used by the app, so text (emoji included) is typed as usual.
 */
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;

public class EmojiconEditText extends androidx.appcompat.widget.AppCompatEditText {
    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
