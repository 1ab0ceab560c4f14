/*
 * Reads the lock state from PasswordPrefs each time the screen resumes and starts MainPassActivity
 * with a title. A "passnone" flag is added when the PIN is to be removed. Only one of the two
 * buttons is visible at a time, so setting a PIN is offered only while the lock is off and
 * removing it only while the lock is on.
 */
package rd.whatsappwebscan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Shows whether the PIN lock is on, and sets or removes the PIN through MainPassActivity.
 */
public class ControlPannel extends AppCompatActivity implements android.view.View.OnClickListener {

    PasswordPrefs passStore;
    TextView status;
    View btnSetPass, btnRemovePass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_pannel);
        passStore = new PasswordPrefs(getApplicationContext());
        status = (TextView) findViewById(R.id.tvstatus);
        btnSetPass = findViewById(R.id.btnsetpass);
        btnRemovePass = findViewById(R.id.btnremovepass);
        btnSetPass.setOnClickListener(this);
        btnRemovePass.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state may have changed in MainPassActivity or ConfirmPassActivity.
        boolean enabled = passStore.isPassEnabled();
        status.setText(enabled ? R.string.lock_on : R.string.lock_off);
        // Each button's visibility is the opposite of the other's, so exactly one is ever shown
        // after a resume.
        btnSetPass.setVisibility(enabled ? View.GONE : View.VISIBLE);
        btnRemovePass.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Both buttons start the same screen and only the extras differ; "passnone" is put only
        // for removal.
        Intent i = new Intent(ControlPannel.this, MainPassActivity.class);
        switch (view.getId()) {
            case R.id.btnsetpass:
                i.putExtra("Title", getString(R.string.set_password));
                break;
            case R.id.btnremovepass:
                i.putExtra("Title", getString(R.string.remove_password));
                i.putExtra("passnone", true);
                break;
        }
        startActivity(i);
    }
}
