/*
 * Stand-in for the maker's score client library: the high-score screen, built from the local
 * lists, and the submission of a score to the score server stand-in under the player's name.
 */
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.api.scoreclient.AdInScore;
import com.melverio.api.scoreclient.widget.UsernameEdit;

import java.util.List;

public class HighScoresHelper {

    /**
     * The dialog id that the activity's onCreateDialog answers with createInputNameDialog.
     */
    public static final int INPUT_NAME_DIALOG = 1111;

    private static int _pendingMode;
    private static int _pendingScore;
    private static OnSubmitListener _pendingListener;

    /**
     * Shows every mode's local list under its title; mode and local are not needed for that.
     */
    public static void showHighScores(Activity activity, AdInScore adInScore, int mode, boolean local) {
        ScoreClientManager manager = ScoreClientManagerSingleton.getInstance();
        Theme theme = manager.getTheme();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.rgb(32, 32, 32));

        String[] modes = manager.getModes();
        for (int m = 0; m < modes.length; m++) {
            TextView title = addText(content, modes[m], theme.getEdgeColor());
            title.setBackgroundColor(theme.getCornerColor());
            List<ScoreClientManager.Entry> entries = manager.getLocalScores(m);
            if (entries.isEmpty()) {
                addText(content, "No scores yet", theme.getEdgeColor());
            }
            for (int rank = 0; rank < entries.size(); rank++) {
                ScoreClientManager.Entry entry = entries.get(rank);
                addText(content, (rank + 1) + ". " + entry.name + "  " + entry.score, theme.getEdgeColor());
            }
        }
        if (adInScore != null) {
            LinearLayout adSlot = new LinearLayout(activity);
            content.addView(adSlot);
            adInScore.showAdInScore(activity, adSlot);
        }

        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);
        new AlertDialog.Builder(activity)
                .setTitle("High scores")
                .setView(scroll)
                .setNegativeButton("Close", null)
                .show();
    }

    private static TextView addText(LinearLayout parent, String text, int color) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(16, 4, 16, 4);
        parent.addView(view);
        return view;
    }

    /**
     * With a stored player name the score goes straight to the server; without one the activity
     * is asked for the name dialog, which submits it.
     */
    public static void submitHighScore(Activity activity, AdInScore adInScore, int mode, int score,
                                       OnSubmitListener listener) {
        String name = ScoreClientManagerSingleton.getInstance().getPlayerName();
        if (name.length() > 0) {
            ScoreServer.submit(name, mode, score);
            listener.OnSubmit(null);
        } else {
            _pendingMode = mode;
            _pendingScore = score;
            _pendingListener = listener;
            activity.showDialog(INPUT_NAME_DIALOG);
        }
    }

    public static Dialog createInputNameDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle("Submit your score");
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);

        final EditText nameField = new EditText(activity);
        nameField.setHint(UsernameEdit.getInputHint());
        nameField.setSingleLine(true);
        content.addView(nameField);

        Button submit = new Button(activity);
        submit.setText("Submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameField.getText().toString().trim();
                if (name.length() == 0) {
                    Toast.makeText(activity, "Please enter a name", Toast.LENGTH_SHORT).show();
                    return;
                }
                ScoreServer.submit(name, _pendingMode, _pendingScore);
                dialog.dismiss();
                _pendingListener.OnSubmit(name);
            }
        });
        content.addView(submit);
        dialog.setContentView(content);
        return dialog;
    }
}
