/*
 * Stand-in for the Zendesk Support SDK's request screen (zendesk.support.request.RequestActivity).
 * It shows a form for a support request, prefilled from the identity given to Zendesk, and on
 * Send keeps the request in Support's memory. Nothing is sent anywhere.
 * It must be declared in the app manifest.
 */
package zendesk.support.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.support.Support;

public class RequestActivity extends Activity {
    private EditText nameInput;
    private EditText emailInput;
    private EditText messageInput;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Contact support");
        int pad = dp(16);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(pad, pad, pad, pad);
        form.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(this);
        title.setText("Contact support");
        title.setTextSize(22);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        form.addView(title);

        TextView note = new TextView(this);
        note.setText("Support stand-in: your request stays on this device and is not sent.");
        note.setTextColor(Color.DKGRAY);
        note.setPadding(0, dp(4), 0, dp(12));
        form.addView(note);

        Identity identity = Zendesk.INSTANCE.getIdentity();
        AnonymousIdentity user = identity instanceof AnonymousIdentity ? (AnonymousIdentity) identity : null;
        nameInput = addField(form, "Name", user == null ? null : user.getName(),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        emailInput = addField(form, "Email", user == null ? null : user.getEmail(),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        messageInput = addField(form, "How can we help?", null,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        messageInput.setMinLines(4);
        messageInput.setGravity(Gravity.TOP | Gravity.START);

        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> onSendClicked());
        form.addView(send);

        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(Color.WHITE);
        scroll.addView(form, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scroll);
    }

    private EditText addField(LinearLayout form, String label, String value, int inputType) {
        TextView labelView = new TextView(this);
        labelView.setText(label);
        labelView.setTextColor(Color.BLACK);
        form.addView(labelView);
        EditText input = new EditText(this);
        input.setInputType(inputType);
        input.setText(value);
        form.addView(input, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return input;
    }

    /** An empty message is refused; otherwise the request is kept and the screen closes. */
    private void onSendClicked() {
        String message = messageInput.getText().toString().trim();
        if (message.isEmpty()) {
            messageInput.setError("Please write your request");
            return;
        }
        // The request only joins the list Support keeps in memory, whereas the Zendesk request
        // screen creates a request on the account's Zendesk server.
        Support.INSTANCE.keepRequest("From: " + nameInput.getText().toString().trim()
                + " <" + emailInput.getText().toString().trim() + ">\n" + message);
        Toast.makeText(this, "Request kept on this device (not sent)", Toast.LENGTH_SHORT).show();
        finish();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        /** Opens the request form. A context that is not an activity starts it in a new task. */
        public void show(Context context) {
            Intent intent = new Intent(context, RequestActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
