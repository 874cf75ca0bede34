/*
 * A dialog lets the user pick any subset of eight joysticks with toggle buttons, and keeps that
 * choice in a byte bit mask, activeJoys. Each joystick button sets or clears its own bit and
 * refreshes the summary label. The all-joysticks toggle sets or clears every bit at once. OK
 * copies the mask into confirmedJoys, and Cancel puts buttons, label and mask back to that copy.
 * Callers construct it, show it so onCreate builds the views, and only then push a mask with
 * setJoysParam or read one with getJoysParam. On first layout every control is resized by
 * screen_scale.
 */
package rg.joystick;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import rg.setuper.R;

public class DialogActivity extends Dialog {

    /**
     * Sizes are unscaled units; each is multiplied by screen_scale and truncated to int when the
     * layout is first applied.
     */
    private static final int DEFAULT_OK_WIDTH = 110;
    private static final int DEFAULT_CANCEL_WIDTH = 110;
    private static final int DEFAULT_CNG_JOY_BTN_SIZE = 40;
    private static final int DEFAULT_ALL_JOYS_WIDTH = DEFAULT_OK_WIDTH + DEFAULT_CANCEL_WIDTH;
    private static final int DEFAULT_HEIGHT = 40;


    private TextView chosen_elements;
    private ToggleButton[] joy_buttons = null;
    public Context context;
    // Bit mask of selected joysticks, bit N corresponds to joystick N + 1
    private byte activeJoys;
    private byte confirmedJoys;
    private ImageButton button_ok;
    private ImageButton button_cancel;
    private ToggleButton button_all_joys;
    /**
     * Index N holds the label for joystick N + 1, matching bit N of the mask and joy_buttons[N].
     */
    private String[] numJoys = {"1",
                        "2",
                        "3",
                        "4",
                        "5",
                        "6",
                        "7",
                        "8"};
    /**
     * All-joysticks toggle state saved by the last OK, paired with confirmedJoys for Cancel.
     */
    private boolean all_pressed;
    private float screen_scale;
    /**
     * No views exist yet: they are looked up in onCreate, so only the context and scale are stored
     * here.
     */
    public DialogActivity(Context context, float screenScale){
        super(context);
        this.context = context;
        screen_scale = screenScale;
    }

    /**
     * Only call this after the dialog has been created, since joy_buttons stays null until
     * onCreate runs. Bit N of joysNum checks button N + 1.
     */
    public void setJoysParam(byte joysNum){
        activeJoys = joysNum;
        // Every button is set from its bit, so a mask of 5 (bits 0 and 2) checks buttons 1 and 3
        // and unchecks the rest. The label and the all-joysticks toggle are not refreshed here.
        for (int counter = 0; counter < joy_buttons.length; counter++) {
            if ((activeJoys & (1 << counter)) != 0) {
                joy_buttons[counter].setChecked(true);
            } else if ((activeJoys & (1 << counter)) == 0) {
                joy_buttons[counter].setChecked(false);
            }
        }
    }


    /**
     * Returns the live mask, which can hold unconfirmed clicks while the dialog is open; after OK
     * or Cancel it equals confirmedJoys.
     */
    public byte getJoysParam(){
        return activeJoys;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature has to be requested before setContentView, or the platform rejects the
        // request once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.activity_dialog_window);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With outside touches ignored, the dialog is left through OK, Cancel or the back key.
        setCanceledOnTouchOutside(false);

        chosen_elements = findViewById(R.id.ChosenElements);

        // Array order defines the bit mapping: joy_buttons[N] is driven by bit N of activeJoys.
        joy_buttons = new ToggleButton[]
                {findViewById(R.id.button_dialog_view_joy1),
                        findViewById(R.id.button_dialog_view_joy2),
                        findViewById(R.id.button_dialog_view_joy3),
                        findViewById(R.id.button_dialog_view_joy4),
                        findViewById(R.id.button_dialog_view_joy5),
                        findViewById(R.id.button_dialog_view_joy6),
                        findViewById(R.id.button_dialog_view_joy7),
                        findViewById(R.id.button_dialog_view_joy8)};

        for (int counter = 0; counter < joy_buttons.length; counter++){
            // A final copy is needed because the anonymous listener captures the index, which is
            // the bit it owns.
            final int finalJoy_counter = counter;
            joy_buttons[finalJoy_counter].setEnabled(true);
            joy_buttons[finalJoy_counter].setOnClickListener(new View.OnClickListener() {
                String text = "";
                @Override
                public void onClick(View v) {

                    // The listener object lives as long as the button, so its text field is
                    // cleared on every click before the list is rebuilt.
                    text = "";
                        if (((ToggleButton) v).isChecked()) {
                            // Compound assignment narrows the int back to byte, so setting bit 7
                            // makes activeJoys negative: bit 7 alone gives 0x80, which is -128.
                            activeJoys |= (1 << finalJoy_counter);
                        } else {
                            activeJoys &= ~(1 << finalJoy_counter);
                        }
                    // The label is rebuilt from the mask, not from the button states, so with bits
                    // 0 and 2 set the text becomes "1, 3, ".
                    for (int joy_counter = 0; joy_counter < joy_buttons.length; joy_counter++) {

                        if ((activeJoys & (1 << joy_counter)) != 0) {

                            text = text + numJoys[joy_counter] + ", ";
                        }
                    }
                    // All eight bits set means every joystick is selected
                    if(activeJoys == -1){
                        button_all_joys.setChecked(true);
                    } else {
                        button_all_joys.setChecked(false);

                    }
                    setTextInfo(text);
                }
            });
        }

        button_ok = findViewById(R.id.button_dialog_apply);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonOKClick();
            }
        });

        button_cancel = findViewById(R.id.button_dialog_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonCancelClick();
            }
        });

        button_all_joys = findViewById(R.id.button_dialog_all_joys);
        button_all_joys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = "";
                // By the time onClick runs the toggle has already flipped, so this is the new
                // state the user asked for.
                boolean switch_state = ((ToggleButton) v).isChecked();

                for (int counter = 0; counter < joy_buttons.length; counter++){
                    if (switch_state) {
                        text = text + numJoys[counter] + ", ";
                        activeJoys |= (1 << counter);
                        // setChecked does not fire the buttons' OnClickListener, so activeJoys is
                        // updated here by hand rather than through the per-button listeners.
                        joy_buttons[counter].setChecked(true);
                    } else {
                        activeJoys &= ~(1 << counter);
                        joy_buttons[counter].setChecked(false);
                    }
                }
                // With the toggle off every bit has just been cleared, so this branch shows the
                // no-selection message.
                if (activeJoys != 0) {
                    chosen_elements.setText("Выбрано: " + text);
                } else chosen_elements.setText("Нет выбранных джойстиков");

            }
        });

        // A one-element array lets the anonymous listener change a flag that belongs to onCreate.
        final boolean[] first_scale = {false};
        View is_scale = findViewById(R.id.Global_dialog_layout);
        ViewTreeObserver viewTreeObserver = is_scale.getViewTreeObserver();
        // The listener stays registered and fires on every layout pass, including the ones caused
        // by its own setLayoutParams calls.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Sizes are applied only on the first pass; without the flag each resize would
                // trigger another layout and apply them again.
                if(!first_scale[0]){
                    LinearLayout.LayoutParams parameter_object = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    parameter_object.gravity = Gravity.CENTER;
                    // With screen_scale 1.5 the rows become 330 by 60: (110 + 110) * 1.5 and 40 *
                    // 1.5.
                    parameter_object.width = (int)(DEFAULT_ALL_JOYS_WIDTH * screen_scale);
                    parameter_object.height = (int)(DEFAULT_HEIGHT * screen_scale);
                    // One params object is shared by all three rows, so they get the same width,
                    // height and centred gravity.
                    findViewById(R.id.linearLayout_dialog_change_buttons_1).setLayoutParams(parameter_object);
                    findViewById(R.id.linearLayout_dialog_change_buttons_2).setLayoutParams(parameter_object);
                    findViewById(R.id.linearLayout_dialog_config).setLayoutParams(parameter_object);

                    // Each spacer is 300 by 20 before scaling, for example 450 by 30 at scale 1.5.
                    findViewById(R.id.space_start).setLayoutParams(new LinearLayout.LayoutParams((int)(300 * screen_scale), (int)(20 * screen_scale)));
                    findViewById(R.id.space_1).setLayoutParams(new LinearLayout.LayoutParams((int)(300 * screen_scale), (int)(20 * screen_scale)));
                    findViewById(R.id.space_2).setLayoutParams(new LinearLayout.LayoutParams((int)(300 * screen_scale), (int)(20 * screen_scale)));
                    findViewById(R.id.space_3).setLayoutParams(new LinearLayout.LayoutParams((int)(300 * screen_scale), (int)(20 * screen_scale)));
                    findViewById(R.id.space_4).setLayoutParams(new LinearLayout.LayoutParams((int)(300 * screen_scale), (int)(20 * screen_scale)));

                    for (int counter = 0; counter < joy_buttons.length; counter++) {
                        // Joystick buttons are square: 40 * scale on both sides, truncated, so
                        // scale 1.33 gives 53.
                        joy_buttons[counter].setLayoutParams(new LinearLayout.LayoutParams((int)(DEFAULT_CNG_JOY_BTN_SIZE * screen_scale), (int)(DEFAULT_CNG_JOY_BTN_SIZE * screen_scale)));
                    }
                    button_ok.setLayoutParams(new LinearLayout.LayoutParams((int)(DEFAULT_OK_WIDTH * screen_scale), (int)(DEFAULT_HEIGHT * screen_scale)));
                    button_cancel.setLayoutParams(new LinearLayout.LayoutParams((int)(DEFAULT_CANCEL_WIDTH * screen_scale), (int)(DEFAULT_HEIGHT * screen_scale)));
                    button_all_joys.setLayoutParams(new LinearLayout.LayoutParams((int)(DEFAULT_ALL_JOYS_WIDTH * screen_scale), (int)(DEFAULT_HEIGHT * screen_scale)));
                    button_all_joys.setGravity(Gravity.CENTER);
                    first_scale[0] = true;

                }
            }
        });
    }

    /**
     * The choice of message depends on activeJoys, not on text, so the caller must update the mask
     * before calling.
     */
    private void setTextInfo(String text){
        if(activeJoys != 0){
            chosen_elements.setText("Выбрано: " + text);
        } else chosen_elements.setText("Нет выбранных джойстиков");
    }
    private void buttonOKClick() {
        // The toast repeats the label as it stands, which is the summary of what is being
        // confirmed.
        String elems = chosen_elements.getText().toString();
        Toast.makeText(context, elems, Toast.LENGTH_LONG).show();
        // confirmedJoys and all_pressed hold the last confirmed state. Until the first OK they are 0 and
        // false, so Cancel before any OK clears every selection.
        confirmedJoys = activeJoys;
        // The toggle's own checked state is saved rather than derived from the mask, so Cancel
        // restores exactly what was shown.
        all_pressed = button_all_joys.isChecked();
        this.dismiss();
    }

    // Restores the selection saved by the last OK click
    private void buttonCancelClick(){
        String text = "";
        // Read before the loop, because Cancel only flips the toggle when it differs from the
        // saved state.
        boolean current_all_joys = button_all_joys.isChecked();

        for (int counter = 0; counter < joy_buttons.length; counter++){

            boolean selected = joy_buttons[counter].isChecked();
            // The text is rebuilt from the saved mask, and buttons are only touched when they
            // disagree with it. As with setChecked elsewhere, the per-button listeners do not run,
            // so activeJoys stays unchanged during this loop.
            if((confirmedJoys & (1 << counter)) != 0){
                text = text + numJoys[counter] + ", ";
                if(!selected){
                    joy_buttons[counter].setChecked(true);
                }
            } else if ((confirmedJoys & (1 << counter)) == 0){
                if(selected){
                    joy_buttons[counter].setChecked(false);
                }
            }

        }
        // Setting the opposite of the current state equals setting all_pressed, since the two
        // differ here.
        if(all_pressed != current_all_joys){
            button_all_joys.setChecked(!current_all_joys);
        }
        // The saved mask, not activeJoys, picks the message, because activeJoys still holds the
        // discarded choice at this point.
        if (confirmedJoys != 0) {
            chosen_elements.setText("Выбрано: " + text);
        } else chosen_elements.setText("Нет выбранных джойстиков");
        String elems = chosen_elements.getText().toString();
        Toast.makeText(context, elems, Toast.LENGTH_LONG).show();
        // The field is restored only after the UI has been reset from confirmedJoys, so activeJoys and the
        // buttons agree when the dialog closes.
        activeJoys = confirmedJoys;
        this.dismiss();
     }
}
