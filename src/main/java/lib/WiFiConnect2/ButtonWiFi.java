/*
 * A button with a fixed look that shows a connection state only through its text color; callers
 * choose the state with a setter, and nothing here records which state is current.
 */
package lib.WiFiConnect2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Кнопка Wi-Fi с цветовой индикацией состояния: неактивна, ожидание, активна.
 */
public class ButtonWiFi extends AppCompatButton {

    public ButtonWiFi(Context context, AttributeSet attrs ) {
        super(context, attrs);
        init(attrs, 0, context);
    }
    public ButtonWiFi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, context);
    }

    /**
     * Runs after the superclass has read the XML attributes, so it replaces any background, text
     * or size set in the layout; the text size is in sp and the minimum sizes are in pixels.
     */
    private void init(AttributeSet attrs, int defStyle, Context context) {
        setBackgroundResource(R.drawable.button_wifi);
        setText("Wi-Fi");
        setTextSize(16);
        setTypeface(Typeface.DEFAULT_BOLD);
        setMinHeight(40);
        setMinWidth(80);
    }
    private void onClick(View v) {
    }

    public void setInactive(){
        setTextColor(0xff808080);
    }
    public void setActive(){
        setTextColor(0xff2020ff);
    }
    public void setWait(){
        setTextColor(0xffffc107);
    }
}
