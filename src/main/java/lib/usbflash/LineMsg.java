/*
 * Compound status row that inflates its own layout and shows one step of a longer process. The
 * step is shown as a fixed message, a wait or error text, a percent and page counter with a
 * progress bar, and a check mark. showWait, showProcess and showSuccess each switch to one of
 * these states and hide the others. showError only recolors and rewrites the wait text, so a
 * caller that wants the counters gone calls hideProcess first. The text color captured at
 * construction is reused by every later showWait, which undoes the red set by showError.
 */
package lib.usbflash;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import lib.helpers.UtilityMain;

public class LineMsg extends LinearLayout{

    private TextView textMsg, textPercent, textPage;
    private TextView textWait;
    private ImageView imgChek;
    ProgressBar progressPercent;
    private int fonColor = Color.BLUE, textColor;
    private int colorError = 0xFFFF3030;

    public LineMsg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, context);
    }

    public LineMsg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, context);
    }

    /**
     * Inflates the layout before any findViewById. The default text color is taken from textWait
     * before attributes are read, so a missing textColor attribute leaves the layout's own color
     * in place. The counters start GONE and the check INVISIBLE, so a new row shows only its
     * message.
     */
    private void init(AttributeSet attrs, int defStyle, Context context) {
        inflate(context, R.layout.layout_line_msg, this);

        textWait = findViewById(R.id.textWait);
        textColor = textWait.getCurrentTextColor();
        progressPercent = findViewById(R.id.progressPercent);

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LineMsg, defStyle, 0);
        String textMessage = a.getString(R.styleable.LineMsg_textMessage);
        fonColor  = a.getColor(R.styleable.LineMsg_fonColor, fonColor);
        textColor  = a.getColor(R.styleable.LineMsg_textColor, textColor);
        a.recycle();

        textMsg  = findViewById(R.id.textMsg);
        // textMessage is null when the attribute is absent from the layout.
        textMsg.setText(textMessage);

        textPercent  = findViewById(R.id.textPercent);
        textPercent.setVisibility(GONE);
        textPage  = findViewById(R.id.textPage);
        textPage.setVisibility(GONE);
        imgChek  = findViewById(R.id.imgChek);
        imgChek.setVisibility(INVISIBLE);

    }

    /**
     * Returns the row to its waiting state in normal color, also clearing any check mark and
     * zeroing the progress bar through hideProcess.
     */
    public void showWait(){
        textWait.setVisibility(VISIBLE);
        textWait.setTextColor(textColor);
        textWait.setText(R.string.msg_wait);
        hideSuccess();
        hideProcess();
    }

    private void hideWait(){
        textWait.setVisibility(GONE);
    }

    public void showError(){
        textWait.setVisibility(VISIBLE);
        textWait.setTextColor(colorError);
        textWait.setText(R.string.msg_error);
    }

    public void showProcess(){
        hideWait();
        imgChek.setVisibility(INVISIBLE);
        textPercent.setVisibility(VISIBLE);
        textPage.setVisibility(VISIBLE);
        progressPercent.setVisibility(VISIBLE);
    }

    /**
     * Besides hiding the counters, resets the bar to 0 so a later showProcess starts empty. The
     * bar becomes INVISIBLE rather than GONE, so it keeps its space in the row.
     */
    public void hideProcess(){
        textPercent.setVisibility(GONE);
        textPage.setVisibility(GONE);
        progressPercent.setVisibility(INVISIBLE);
        progressPercent.setProgress(0);
    }

    /**
     * Clamps to 0..100 before showing, so 130 becomes 100 and -5 becomes 0; the text and the bar
     * always show the same value.
     */
    public void setPercent(int percent){
        if(percent <= 100){
            percent = percent < 0? 0 : percent;
        }else {
            percent = 100;
        }
        textPercent.setText(UtilityMain.intToStr(percent, "%"));
        progressPercent.setProgress(percent);
    }

    public void setPage(int page){
        textPage.setText(UtilityMain.intToStr(page, "pg"));
    }

    /**
     * Writes 0% and page 0 without changing what is visible.
     */
    public void clearProcess(){
        setPercent(0);
        setPage(0);
    }

    public void showSuccess(){
        hideWait();
        hideProcess();
        imgChek.setVisibility(VISIBLE);
    }

    private void hideSuccess(){
        imgChek.setVisibility(INVISIBLE);
    }

    public void setTextMsg(String textMsg) {
        this.textMsg.setText(textMsg);
    }

    /**
     * This overload takes a string resource id, while the one above sets the given text directly.
     */
    public void setTextMsg(int textMsg) {
        this.textMsg.setText(textMsg);
    }
}
