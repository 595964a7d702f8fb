package com.gardanex.ingenium.yourcoaching.Helper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.List;

/** The video quality picker of the players: the video tracks of a DefaultTrackSelector, chosen with ExoPlayer's dialog. */
public final class TrackSelectionDialog extends DialogFragment {

    private DefaultTrackSelector trackSelector;
    private DialogInterface.OnDismissListener onDismissListener;

    /** True when the selector currently has video tracks to choose from. */
    public static boolean willHaveContent(DefaultTrackSelector trackSelector) {
        MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        return info != null && videoRendererIndex(info) != C.INDEX_UNSET;
    }

    public static TrackSelectionDialog createForTrackSelector(DefaultTrackSelector trackSelector,
                                                              DialogInterface.OnDismissListener onDismissListener) {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.trackSelector = trackSelector;
        dialog.onDismissListener = onDismissListener;
        return dialog;
    }

    private static int videoRendererIndex(MappedTrackInfo info) {
        for (int i = 0; i < info.getRendererCount(); i++) {
            if (info.getRendererType(i) == C.TRACK_TYPE_VIDEO && info.getTrackGroups(i).length > 0) {
                return i;
            }
        }
        return C.INDEX_UNSET;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        int renderer = videoRendererIndex(info);
        TrackGroupArray groups = info.getTrackGroups(renderer);
        List<Tracks.Group> trackGroups = new ArrayList<>();
        for (int g = 0; g < groups.length; g++) {
            TrackGroup group = groups.get(g);
            int[] support = new int[group.length];
            for (int t = 0; t < group.length; t++) {
                support[t] = info.getTrackSupport(renderer, g, t);
            }
            boolean adaptive = info.getAdaptiveSupport(renderer, g, false) != RendererCapabilities.ADAPTIVE_NOT_SUPPORTED;
            trackGroups.add(new Tracks.Group(group, adaptive, support, new boolean[group.length]));
        }
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        return new TrackSelectionDialogBuilder(requireContext(), getString(R.string.exo_track_selection_title_video),
                trackGroups, (isDisabled, overrides) -> {
                    DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters()
                            .clearOverridesOfType(C.TRACK_TYPE_VIDEO)
                            .setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, isDisabled);
                    for (TrackSelectionOverride override : overrides.values()) {
                        builder.addOverride(override);
                    }
                    trackSelector.setParameters(builder);
                })
                .setIsDisabled(parameters.disabledTrackTypes.contains(C.TRACK_TYPE_VIDEO))
                .setOverrides(parameters.overrides)
                .build();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
