package com.philips.cdp.registration;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.philips.cdp.registration.configuration.RegistrationConfiguration;
import com.philips.cdp.registration.listener.UserRegistrationListener;
import com.philips.cdp.registration.settings.RegistrationFunction;
import com.philips.cdp.registration.settings.RegistrationHelper;

import java.util.List;

/**
 * Stand-in for the maker's user-registration (sign-in service) library, which no registry serves:
 * its sign-in screen, built in code. With nobody signed in it asks for an e-mail address; "Create
 * account" (or "Sign in") signs that address in on this device and calls
 * {@link UserRegistrationListener#onUserRegistrationComplete(Activity)}, and the privacy notice and
 * terms links call the listeners' callbacks. With a user signed in it shows the account with a "Log
 * out" button. No real account is made or checked.
 */
public class RegistrationActivity extends Activity {

	/**
	 * Intent extra: the ActivityInfo.SCREEN_ORIENTATION_* value to show the screen in.
	 */
	public static final String EXTRA_ORIENTATION = "orientation";

	private User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(getIntent().getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
		mUser = new User(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		if (mUser.isUserSignIn()) {
			addAccountViews(layout);
		} else {
			addSignInViews(layout);
		}
		ScrollView scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.addView(layout);
		setContentView(scrollView);
	}

	private void addSignInViews(LinearLayout layout) {
		boolean registrationFirst = RegistrationConfiguration.getInstance().getPrioritisedFunction() == RegistrationFunction.Registration;
		String action = registrationFirst ? "Create account" : "Sign in";
		layout.addView(newText(action, 22, Color.BLACK));

		final EditText emailField = new EditText(this);
		emailField.setHint("E-mail address");
		emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		emailField.setTextColor(Color.BLACK);
		layout.addView(emailField);

		Button completeButton = new Button(this);
		completeButton.setText(action);
		completeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String email = emailField.getText().toString().trim();
				if (email.length() == 0) {
					emailField.setError("Enter your e-mail address");
					return;
				}
				mUser.signIn(email);
				onRegistrationComplete();
			}
		});
		layout.addView(completeButton);

		TextView privacyLink = newText("Privacy notice", 16, Color.rgb(0x00, 0x66, 0xCC));
		privacyLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				for (UserRegistrationListener listener : RegistrationHelper.getInstance().getUserRegistrationListeners()) {
					listener.onPrivacyPolicyClick(RegistrationActivity.this);
				}
			}
		});
		layout.addView(privacyLink);

		TextView termsLink = newText("Terms and conditions", 16, Color.rgb(0x00, 0x66, 0xCC));
		termsLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				for (UserRegistrationListener listener : RegistrationHelper.getInstance().getUserRegistrationListeners()) {
					listener.onTermsAndConditionClick(RegistrationActivity.this);
				}
			}
		});
		layout.addView(termsLink);
	}

	private void addAccountViews(LinearLayout layout) {
		layout.addView(newText("Signed in as " + mUser.getEmail(), 18, Color.BLACK));
		Button logoutButton = new Button(this);
		logoutButton.setText("Log out");
		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mUser.signOut();
				for (UserRegistrationListener listener : RegistrationHelper.getInstance().getUserRegistrationListeners()) {
					listener.onUserLogoutSuccess();
				}
				finish();
			}
		});
		layout.addView(logoutButton);
	}

	/**
	 * The listeners decide when the screen closes; with none registered it closes itself.
	 */
	private void onRegistrationComplete() {
		List<UserRegistrationListener> listeners = RegistrationHelper.getInstance().getUserRegistrationListeners();
		for (UserRegistrationListener listener : listeners) {
			listener.onUserRegistrationComplete(this);
		}
		if (listeners.isEmpty()) {
			finish();
		}
	}

	private TextView newText(String text, int sizeSp, int color) {
		TextView textView = new TextView(this);
		textView.setText(text);
		textView.setTextSize(sizeSp);
		textView.setTextColor(color);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		textView.setPadding(0, padding, 0, padding);
		return textView;
	}
}
