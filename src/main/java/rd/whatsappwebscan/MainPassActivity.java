/*
 * Reads a four-digit PIN and acts on it once the fourth digit is typed. Keystrokes go to the
 * single field pinInput, and four display fields show one asterisk per typed digit, clearing it
 * again when the delete key removes that digit. With no PIN stored, the entry goes to
 * ConfirmPassActivity to be set. In clear mode, chosen by the "passnone" extra, a matching PIN
 * removes the stored PIN and disables it. Otherwise a match opens the fixed web address in the
 * browser and closes the screen.
 */
package rd.whatsappwebscan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MainPassActivity extends AppCompatActivity {

    public static String packageName;
    PasswordPrefs passStore;
    String title;
    TextView titleView;
    LinearLayout passLayout;
    EditText digit1, digit2, digit3, digit4;
    EditText pinInput;
    /**
     * Set from the "passnone" extra; it stays false unless the caller asks for clear mode.
     */
    boolean clearMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pass);
        passStore = new PasswordPrefs(getApplicationContext());
        titleView = (TextView) findViewById(R.id.tvpass);
        Intent intent = getIntent();
        // A launch without extras, such as from GetStartActivity, keeps the layout's title and
        // leaves clearMode false.
        if (getIntent().getExtras() != null) {
            title = intent.getStringExtra("Title");
            clearMode = intent.getBooleanExtra("passnone", false);
            titleView.setText(title);
        }
        packageName = getApplicationContext().getPackageName();
        passLayout = (LinearLayout) findViewById(R.id.lyotpass);
        pinInput = (EditText) findViewById(R.id.txtmain);
        // Long press is disabled, so the text selection and paste actions are not offered on the
        // PIN field.
        pinInput.setLongClickable(false);
        pinInput.requestFocus();
        // The key listener runs before the deletion is applied, so the length is still the old
        // one. With "12" typed, delete clears digit2, and then the field drops to "1". Returning
        // false lets the field carry out the deletion.
        pinInput.setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (pinInput.getText().length() == 1) {
                        digit1.setText("");
                    }
                    if (pinInput.getText().length() == 2) {
                        digit2.setText("");
                    }
                    if (pinInput.getText().length() == 3) {
                        digit3.setText("");
                    }
                    if (pinInput.getText().length() == 4) {
                        digit4.setText("");
                    }

                }
                return false;
            }
        });
        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {

                // Each length fills the matching display field, so typing the third digit stars
                // digit3. The digit fields are looked up later in onCreate, which works because
                // these listeners fire only on user input.
                if (pinInput.getText().length() == 1) {
                    digit1.setText("*");
                }
                if (pinInput.getText().length() == 2) {
                    digit2.setText("*");
                }
                if (pinInput.getText().length() == 3) {
                    digit3.setText("*");
                }
                // A check runs only when the text reaches exactly four characters. After a wrong
                // PIN the four characters stay in the field, so the user must delete them before
                // retrying; longer lengths match no branch.
                if (pinInput.getText().length() == 4) {
                    digit4.setText("*");

                    // An empty stored value sends the entry to ConfirmPassActivity under the
                    // "pass" extra and closes this screen.
                    if (passStore.getPass().equals("")) {
                        Intent i = new Intent(MainPassActivity.this, ConfirmPassActivity.class);
                        i.putExtra("pass", pinInput.getText().toString());
                        startActivity(i);
                        finish();
                    } else {
                        if (clearMode) {
                            if (passStore.getPass().equals(pinInput.getText().toString())) {
                                // Clears the stored PIN and its enabled flag together, so
                                // GetStartActivity no longer routes through this screen.
                                passStore.setPass("");
                                passStore.setPassEnabled(false);
                                Toast.makeText(MainPassActivity.this, "Password Clear Successfully", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(MainPassActivity.this, "Password Incorrect", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            if (passStore.getPass().equals(pinInput.getText().toString())) {

                                AppUtils.openInBrowser("https://web.whatsapp.com/", MainPassActivity.this);
                                finish();


                            } else {
                                Toast.makeText(MainPassActivity.this, "Password InCorrect", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int position, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence c, int start, int before, int count) {

            }
        });
        digit1 = (EditText) findViewById(R.id.txtone);
        digit1.setTransformationMethod(new PasswordMaskTransformation());

        digit2 = (EditText) findViewById(R.id.txttwo);
        digit2.setTransformationMethod(new PasswordMaskTransformation());

        digit3 = (EditText) findViewById(R.id.txtthree);

        digit3.setTransformationMethod(new PasswordMaskTransformation());
        digit4 = (EditText) findViewById(R.id.txtfour);

        digit4.setTransformationMethod(new PasswordMaskTransformation());
    }


    /**
     * Shows every character of the wrapped text as an asterisk.
     */

    private class MaskedCharSequence implements CharSequence {

        private CharSequence text;

        public MaskedCharSequence(CharSequence text) {

            this.text = text;
        }

        @Override
        public char charAt(int index) {
            // Every position reads as '*' whatever the wrapped character is, while length mirrors
            // the wrapped text, so the field shows one star per character.
            return '*';
        }

        @Override
        public int length() {
            return text.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return text.subSequence(start, end);
        }

    }

    /**
     * Set on the four display fields so they draw their text through MaskedCharSequence instead of
     * the platform's default password masking.
     */
    public class PasswordMaskTransformation extends PasswordTransformationMethod {

        @Override
        public CharSequence getTransformation(CharSequence text, View view) {
            return new MaskedCharSequence(text);
        }

    }

}
