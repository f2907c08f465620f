/*
 * Runs a pop-up publishing menu with three option buttons and a centre button. On open, the centre
 * button turns to 45 degrees, and the options slide and fade in as that turn starts. Any later
 * tap, or the back key, turns the button back to 0 and then plays the hide animation; the end of
 * that animation finishes the activity with a fade. The isShowing flag guards hide() so this
 * closing sequence starts only once. Publishing as a group first asks the server through
 * NetworkRequester.hasGroup, and the menu closes when the answer or failure arrives.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.activity.LoadingDialogAsist;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishFeaturePageActivity extends BaseActivity implements View.OnClickListener{

    private Button mPublishGroup;
    private Button mPublishPersonal;
    private Button mCreateGroup;

    private ImageView mPublishBottomCenter;

    /**
     * Set by show() and cleared by hide(); every hide() call is gated on it, so hide() runs only
     * while the menu counts as open.
     */
    private boolean isShowing = false;

    /**
     * Read from resources in initActivity; used for the centre button's turn and for each child
     * animation in both sets.
     */
    private int shortAnimDuration = 0;

    /**
     * Each set is one shared instance that is started on all three option buttons, so they move
     * together.
     */
    private AnimationSet showSet;
    private AnimationSet hideSet;

    private LoadingDialogAsist mLoadingDialogAsist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_publish_fade_in_layout);
        initActivity();
    }

    @Override
    protected void initActivity() {
        getNavigationLayout().setDisplayActionBarEnabled(false);

        mLoadingDialogAsist = QModelHelper.getLoadingDialogAsist(this);

        int longAnimDuration = getResources().getInteger(R.integer.animLongDuration);

        shortAnimDuration = getResources().getInteger(R.integer.animShortDuration);

        mPublishGroup       = (Button)findViewById(R.id.p_group);
        mPublishPersonal    = (Button)findViewById(R.id.p_personal);
        mCreateGroup        = (Button)findViewById(R.id.p_create_group);
        mPublishBottomCenter= (ImageView)findViewById(R.id.p_bottom_center);
        mPublishBottomCenter.setOnClickListener(this);

        // Passing true makes the child animations use the set's interpolator, here
        // anticipate-overshoot, so the buttons overshoot a little and settle.
        showSet = new AnimationSet(true);
        showSet.setInterpolator(this, android.R.anim.anticipate_overshoot_interpolator);
        showSet.setDuration(longAnimDuration);
        showSet.setFillAfter(true);
        Animation showSlide = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        showSlide.setFillAfter(true);
        showSlide.setDuration(shortAnimDuration);
        Animation showAlpha = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        showAlpha.setFillAfter(true);
        showAlpha.setDuration(shortAnimDuration);
        showSet.addAnimation(showSlide);
        showSet.addAnimation(showAlpha);

        hideSet = new AnimationSet(true);
        hideSet.setInterpolator(this, android.R.anim.anticipate_overshoot_interpolator);
        hideSet.setDuration(longAnimDuration);
        hideSet.setFillAfter(true);
        Animation hideSlide = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        hideSlide.setFillAfter(true);
        hideSlide.setDuration(shortAnimDuration);
        Animation hideAlpha = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        hideAlpha.setFillAfter(true);
        hideAlpha.setDuration(shortAnimDuration);
        hideSet.addAnimation(hideSlide);
        hideSet.addAnimation(hideAlpha);
        // The end of the hide animation is what closes the screen: it finishes this activity with
        // a fade-out. Every path that calls hide() therefore ends by leaving the activity.
        hideSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ActivityScenes activityScenes = QModelHelper.getActivityScenes(PublishFeaturePageActivity.this);
                activityScenes.sceneToFinish(SwitchLayoutAnimation.SlideDirection.FADE_OUT);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The menu opens at once when the activity is created, with no tap needed.
        show();

        mPublishGroup.setOnClickListener(this);
        mPublishPersonal.setOnClickListener(this);
        mCreateGroup.setOnClickListener(this);
    }

    /**
     * Clears any running animation on the options first, so restarting the shared set starts from
     * the beginning. isShowing is set before anything moves, so a tap during the opening already
     * closes the menu.
     */
    private void show(){
        clearAnimation();
        isShowing = true;
        ViewPropertyAnimator.animate(mPublishBottomCenter)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(shortAnimDuration)
                .rotation(45.f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The options start when the turn starts, so both move at the same time.
                mPublishGroup.startAnimation(showSet);
                mPublishPersonal.startAnimation(showSet);
                mCreateGroup.startAnimation(showSet);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    /**
     * Stops the option buttons' view animations. Both show() and hide() call it before starting
     * new ones.
     */
    private void clearAnimation(){
        mPublishGroup.clearAnimation();
        mPublishPersonal.clearAnimation();
        mCreateGroup.clearAnimation();
    }

    /**
     * Runs in a fixed order: first the centre button turns back to 0, then, at the end of that
     * turn, the options play hideSet, whose listener finishes the activity.
     */
    private void hide(){
        clearAnimation();
        isShowing = false;
        ViewPropertyAnimator.animate(mPublishBottomCenter)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(shortAnimDuration)
                .rotation(.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mPublishGroup.startAnimation(hideSet);
                mPublishPersonal.startAnimation(hideSet);
                mCreateGroup.startAnimation(hideSet);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    /**
     * Shows a blocking dialog and sends an empty RequestEntity as the JSON body. A reply with
     * status 1 opens the publishing screen in group mode, and status 0 toasts the server's
     * message. Any other status only ends the wait. The dialog is dismissed and the menu closed on
     * every reply and on failure.
     */
    private void checkHashGroup(){
        mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_refreshing_tips);
        NetworkRequester.hasGroup(this, new AsyncURLConnJSONResponse() {
            @Override
            public void onHandle(JSONObject result) throws JSONException, IllegalAccessException {
                // Wraps the raw reply; its Basis part carries the status code and the message
                // shown to the user.
                ResultEntity resultEntity = new ResultEntity(result, null);
                Basis basis = resultEntity.getBasis();
                int status = basis.getStatus();
                String msg = basis.getMsg();
                switch (status){
                    case 0:
                        BasicActivity.ToastAsist.showShortHandleToast(PublishFeaturePageActivity.this, msg);
                        break;
                    case 1:
                        ActivityScenes activityScenes = QModelHelper.getActivityScenes(PublishFeaturePageActivity.this,
                                PublishingActivitiesActivity.class);
                        activityScenes.putExtra("publishing_type", TYPE_PUBLISH_GROUP);
                        // The new screen is started before hide() below, so this activity finishes
                        // only after the next one is already open.
                        activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
                        break;
                }
                mLoadingDialogAsist.dismissHandleDialog();
                // The guard keeps a reply that arrives after the menu was already closed from
                // starting the closing sequence a second time.
                if(isShowing){
                    hide();
                }
            }

            @Override
            public void onFailure(HttpError httpError, Object extra) {
                mLoadingDialogAsist.dismissHandleDialog();
                if(isShowing){
                    hide();
                }
            }

            @Override
            public void onWrite(AbClientExecutor executor, HttpURLConnection connection)
                    throws IOException, JSONException, IllegalAccessException {
                RequestEntity requestEntity = new RequestEntity();
                // The body is written when the connection asks for it, from a RequestEntity built
                // with no content.
                executor.doWrite(PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
            }
        });
    }

    /**
     * Dispatches taps on the three options and the centre button, then closes the menu through the
     * trailing check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.p_group:
                checkHashGroup();
                // Uses return rather than break so that the trailing check below is skipped and
                // the menu stays open while the request is pending.
                return;
            case R.id.p_personal:
                // Opens the publishing screen in personal mode at once; no server check is made.
                ActivityScenes activityScenes = QModelHelper.getActivityScenes(this, PublishingActivitiesActivity.class);
                activityScenes.putExtra("publishing_type", TYPE_PUBLISH_PERSONAL);
                activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
                break;
            case R.id.p_create_group:
                // Opens the group creation screen, also tagged as group publishing, sliding in
                // from the bottom.
                activityScenes = QModelHelper.getActivityScenes(this, CreateGroupActivity.class);
                activityScenes.putExtra("publishing_type", TYPE_PUBLISH_GROUP);
                activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.BOTTOM_TO_TOP, false);
                break;
            case R.id.p_bottom_center:
                if(isShowing)
                    hide();
                break;
            default:
                break;
        }
        // Every other click also closes the menu, which ends in finishing this activity; p_group
        // closes it once the server check answers. For
        // p_bottom_center the switch has already cleared isShowing, so hide() runs only once.
        if(isShowing){
            hide();
        }
    }

    /**
     * Does not call super: the back key only starts the closing sequence, and the activity leaves
     * when hideSet ends. While the menu is already closing, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if(isShowing){
            hide();
        }
    }
}
