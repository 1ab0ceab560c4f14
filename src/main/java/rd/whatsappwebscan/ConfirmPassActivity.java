/*
 * Receives the first-entered PIN as the "pass" extra and watches a hidden input field, mirroring
 * each typed digit as a star in four boxes. When the fourth character arrives, the entry is
 * compared with the extra. A match writes the PIN to PasswordPrefs, turns the lock on and closes
 * the screen. A mismatch shows a toast and empties the field so the user types again.
 */
package rd.whatsappwebscan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Asks for the new PIN (the "pass" extra) a second time; on a match it is stored and the lock
 * turned on.
 */
public class ConfirmPassActivity extends AppCompatActivity {

    PasswordPrefs passStore;
    /**
     * Null if the extra is missing, and then no entry can ever match, because equals(null) is
     * false.
     */
    String pass;
    EditText pinInput;
    EditText[] digits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pass);
        passStore = new PasswordPrefs(getApplicationContext());
        pass = getIntent().getStringExtra("pass");
        ((TextView) findViewById(R.id.tvpass)).setText(R.string.confirm_password);
        // The four boxes only show progress; the real input is pinInput.
        digits = new EditText[]{(EditText) findViewById(R.id.txtone), (EditText) findViewById(R.id.txttwo),
                (EditText) findViewById(R.id.txtthree), (EditText) findViewById(R.id.txtfour)};
        pinInput = (EditText) findViewById(R.id.txtmain);
        // With long-click off, no copy or paste menu opens on the field.
        pinInput.setLongClickable(false);
        pinInput.requestFocus();
        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                for (int i = 0; i < digits.length; i++) {
                    // Example: after "12", boxes one and two show "*" and boxes three and four are
                    // blank.
                    digits[i].setText(i < text.length() ? "*" : "");
                }
                // The check runs only when the text is exactly four characters long.
                if (text.length() == 4) {
                    if (text.toString().equals(pass)) {
                        passStore.setPass(pass);
                        passStore.setPassEnabled(true);
                        Toast.makeText(ConfirmPassActivity.this, "Password Set Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ConfirmPassActivity.this, "Password Not Matched", Toast.LENGTH_SHORT).show();
                        // Clearing the field calls afterTextChanged again with empty text, which
                        // blanks all four boxes and skips the check.
                        pinInput.setText("");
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
    }
}
