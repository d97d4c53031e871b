/*
 * Fills the view fields of a PlayerWorkoutActivity from an already inflated view tree. The
 * constructor looks up each id under source, casts the view to the given class and assigns it to
 * the matching field of target, all in one pass. unbind leaves those fields untouched. Every
 * lookup is a required one, so the tree must contain all listed ids, portrait and landscape views
 * alike.
 */
package com.veltavia.yoga.Fragments.player_workout;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.veltavia.yoga.Fragments.player_workout.util.progress_bar.CircleProgressBar;
import com.veltavia.yoga.R;
import com.veltavia.yoga.TextProgressBar.TextProgressBar;

/**
 * Keeps no state of its own; every assignment lands on target during construction.
 */
public class PlayerWorkoutActivity_ViewBinding implements Unbinder {

    /**
     * source must be the root that holds every id below. ButterKnife's findRequiredViewAsType
     * throws an IllegalStateException, naming the field from its quoted description, when an id is
     * absent or when the view found there is not of the given class. Layout changes must therefore
     * keep ids and view types in step with these lines.
     */
    public PlayerWorkoutActivity_ViewBinding(PlayerWorkoutActivity target, View source) {
        // The field name and the id differ here (textSound from textSecond); the quoted string
        // names the field, so an error message points at textSound.
        target.textSound = Utils.findRequiredViewAsType(source, R.id.textSecond, "field 'textSound'", TextView.class);
        target.topHeader = Utils.findRequiredViewAsType(source, R.id.top_header, "field 'topHeader'", ConstraintLayout.class);
        target.mainPlayer = Utils.findRequiredViewAsType(source, R.id.mainPlayer, "field 'mainPlayer'", PlayerView.class);
        target.containerPortraitProgress = Utils.findRequiredViewAsType(source, R.id.containerPortrait, "field 'containerPortraitProgress'", ConstraintLayout.class);
        target.nameExercise = Utils.findRequiredViewAsType(source, R.id.nameExercise, "field 'nameExercise'", TextView.class);
        target.nameExerciseTop = Utils.findRequiredViewAsType(source, R.id.nameExerciseTop, "field 'nameExerciseTop'", TextView.class);
        target.secondsRemain = Utils.findRequiredViewAsType(source, R.id.secondsRemain, "field 'secondsRemain'", TextView.class);
        // Both orientation variants (circleProgress and circleProgressLand, and likewise the two
        // pose lists and the two total-time texts below) are required, so a layout for either
        // orientation needs all of them.
        target.circleProgressPort = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'circleProgressPort'", CircleProgressBar.class);
        target.circleProgressLand = Utils.findRequiredViewAsType(source, R.id.circleProgressLand, "field 'circleProgressLand'", CircleProgressBar.class);
        target.containerProgress = Utils.findRequiredViewAsType(source, R.id.containerProgress, "field 'containerProgress'", RelativeLayout.class);
        target.totalTimeHor = Utils.findRequiredViewAsType(source, R.id.totalTimeHor, "field 'totalTimeHor'", TextView.class);
        target.totalTimeLand = Utils.findRequiredViewAsType(source, R.id.totalTimeLand, "field 'totalTimeLand'", TextView.class);
        target.recyclerLandPoses = Utils.findRequiredViewAsType(source, R.id.recyclerLandPoses, "field 'recyclerLandPoses'", RecyclerView.class);
        target.recyclerPortPoses = Utils.findRequiredViewAsType(source, R.id.recyclerPortPoses, "field 'recyclerPortPoses'", RecyclerView.class);
        // These four player buttons are looked up in source like the rest, so they must sit inside
        // this same view tree.
        target.exoNext = Utils.findRequiredViewAsType(source, R.id.exo_next, "field 'exoNext'", ImageButton.class);
        target.exoPrev = Utils.findRequiredViewAsType(source, R.id.exo_prev, "field 'exoPrev'", ImageButton.class);
        target.exoPlay = Utils.findRequiredViewAsType(source, R.id.exo_play, "field 'exoPlay'", ImageButton.class);
        target.exoPause = Utils.findRequiredViewAsType(source, R.id.exo_pause, "field 'exoPause'", ImageButton.class);
        target.smallPlayer = Utils.findRequiredViewAsType(source, R.id.rl_next_video_preview, "field 'smallPlayer'", ConstraintLayout.class);
        target.nextPlayer = Utils.findRequiredViewAsType(source, R.id.player_view_next, "field 'nextPlayer'", PlayerView.class);
        target.nextNameExercise = Utils.findRequiredViewAsType(source, R.id.tv_next_exercise, "field 'nextNameExercise'", TextView.class);
        target.secondWorkNext = Utils.findRequiredViewAsType(source, R.id.secondWorkNext, "field 'secondWorkNext'", TextView.class);
        // Several fields take ids with other names, such as slidingList from buttonAction and
        // viewPlayerAudio from buttonList; renaming either side means changing the matching line.
        target.slidingList = Utils.findRequiredViewAsType(source, R.id.buttonAction, "field 'slidingList'", ImageButton.class);
        target.slidingPaneLayout = Utils.findRequiredViewAsType(source, R.id.hidden_panel, "field 'slidingPaneLayout'", ConstraintLayout.class);
        target.actionBackMenu = Utils.findRequiredViewAsType(source, R.id.actionBackMenu, "field 'actionBackMenu'", Button.class);
        target.progressBarTotal = Utils.findRequiredViewAsType(source, R.id.progressBarTotal, "field 'progressBarTotal'", TextProgressBar.class);
        target.media = Utils.findRequiredViewAsType(source, R.id.media, "field 'media'", RelativeLayout.class);
        target.viewPlayerAudio = Utils.findRequiredViewAsType(source, R.id.buttonList, "field 'viewPlayerAudio'", ImageButton.class);
        target.viewPlayerAudioLand = Utils.findRequiredViewAsType(source, R.id.buttonSettingLand, "field 'viewPlayerAudioLand'", ImageButton.class);
    }

    /**
     * Does nothing, so target's fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
