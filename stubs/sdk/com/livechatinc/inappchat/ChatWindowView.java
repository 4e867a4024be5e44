/*
 * Stand-in for the LiveChat chat window SDK 2.x (com.livechatinc.inappchat.ChatWindowView), with
 * only the members the app calls. It is a plain view laid over the activity that shows the chat
 * window's state from the configuration it is given. It connects to nothing and sends nothing.
 * The licence and group are not shown, only whether they were given.
 */
package com.livechatinc.inappchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.livechatinc.inappchat.models.NewMessageModel;

import java.util.Map;
import java.util.TreeMap;

public class ChatWindowView extends FrameLayout {
    private final TextView stateText;
    private ChatWindowConfiguration configuration;
    private ChatWindowEventsListener listener;
    private String status = "Not initialised";

    public ChatWindowView(Context context) {
        super(context);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.WHITE);
        // Touches stop here rather than reaching the screen underneath.
        setClickable(true);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("Live chat");
        title.setTextSize(22);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        column.addView(title);

        stateText = new TextView(context);
        stateText.setTextColor(Color.DKGRAY);
        stateText.setPadding(0, pad / 2, 0, pad);
        column.addView(stateText);

        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> hideChatWindow());
        column.addView(close);

        ScrollView scroll = new ScrollView(context);
        scroll.addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
        render();
    }

    /** Adds a hidden chat window over the activity's content. */
    public static ChatWindowView createAndAttachChatWindowInstance(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ChatWindowView view = new ChatWindowView(activity);
        content.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setUpWindow(ChatWindowConfiguration configuration) {
        this.configuration = configuration;
        render();
    }

    public void setUpListener(ChatWindowEventsListener listener) {
        this.listener = listener;
    }

    /**
     * Without a licence the listener gets an InitialConfiguration error; when it does not claim
     * the error, the window shows it.
     */
    public void initialize() {
        if (configuration == null || TextUtils.isEmpty(configuration.getLicenceNumber())) {
            boolean handled = listener != null && listener.onError(
                    ChatWindowErrorType.InitialConfiguration, -1, "The chat window has no licence");
            status = handled ? "Not available" : "Not available: the chat window has no licence";
        } else {
            status = "Ready (stand-in: no agent is reached and nothing is sent)";
        }
        render();
    }

    public void showChatWindow() {
        if (getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(VISIBLE);
        bringToFront();
        if (listener != null) {
            listener.onChatWindowVisibilityChanged(true);
        }
    }

    /** The stand-in starts no file picker, so no result is its own. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Closes a visible window and returns true; otherwise returns false. */
    public boolean onBackPressed() {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        hideChatWindow();
        return true;
    }

    private void hideChatWindow() {
        setVisibility(GONE);
        if (listener != null) {
            listener.onChatWindowVisibilityChanged(false);
        }
    }

    private void render() {
        StringBuilder text = new StringBuilder("Status: ").append(status);
        if (configuration == null) {
            text.append("\nNo configuration given");
        } else {
            text.append("\nLicence: ").append(given(configuration.getLicenceNumber()))
                    .append("\nGroup: ").append(given(configuration.getGroupId()))
                    .append("\nVisitor: ").append(orNone(configuration.getVisitorName()))
                    .append("\nEmail: ").append(orNone(configuration.getVisitorEmail()));
            Map<String, String> details = configuration.getCustomVariables();
            if (details != null && !details.isEmpty()) {
                text.append("\n\nDetails for the agent:");
                for (Map.Entry<String, String> entry : new TreeMap<>(details).entrySet()) {
                    text.append("\n").append(entry.getKey()).append(": ").append(orNone(entry.getValue()));
                }
            }
        }
        stateText.setText(text);
    }

    private static String given(String value) {
        return TextUtils.isEmpty(value) ? "missing" : "given";
    }

    private static String orNone(String value) {
        return TextUtils.isEmpty(value) ? "(none)" : value;
    }

    public interface ChatWindowEventsListener {
        void onChatWindowVisibilityChanged(boolean visible);

        void onStartFilePickerActivity(Intent intent, int requestCode);

        void onNewMessage(NewMessageModel message, boolean windowVisible);

        /** True when the listener opened the link itself. */
        boolean handleUri(Uri uri);

        /** True when the listener handled the error, so the window does not show it. */
        boolean onError(ChatWindowErrorType errorType, int errorCode, String errorDescription);
    }
}
