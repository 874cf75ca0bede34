/*
 * Keeps the system bars hidden by re-applying immersive sticky fullscreen flags to a stored decor
 * view on every tick of the timer inherited from ScreenCartoonActivity, which StartHide starts.
 */
package lib.rgprotocol.CartoonForActivity;

import android.view.View;

public abstract class HideBottomCartoonActivity extends ScreenCartoonActivity{

    View decorView;



    @Override
    public void handleTickEvent(){
        hideBottomPanel();
    }

    public void StartHide(int DelayMillis, View decorView){
        // Stored before the ticks start, because each tick reads decorView and a null one would
        // throw.
        this.decorView = decorView;
        creatingCartoons(DelayMillis);
    }




    void hideBottomPanel(){
        int uiOptions = 0;
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);
    }
}
