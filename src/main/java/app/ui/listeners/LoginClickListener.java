/*
 * Validates the login form and starts a login. The area code loses its first character and its
 * remaining digits are prefixed to the entered number. The login runs only when both fields are
 * filled and the number is exactly ten characters and does not start with 0; otherwise a toast or
 * the fragment's error label says why.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nornerel.apps.mvprewards.fragments.LoginFragment;

public class LoginClickListener implements View.OnClickListener {

    public final LoginFragment fragment;
    public final EditText phoneField;

    public LoginClickListener(LoginFragment fragment, EditText phoneField) {
        this.fragment = fragment;
        this.phoneField = phoneField;
    }

    @Override
    public void onClick(View v) {
        // Drops the first character of the area code text; for example, "+63" becomes "63".
        String cCode = fragment.mobileAreaCode.getText().toString().substring(1, fragment.mobileAreaCode.getText().toString().length());
        String mNum = phoneField.getText()
                .toString();

        // An empty number or password shows a toast only; the error label is left unchanged.
        if (phoneField.getText().toString().equals("") || fragment.pwd.getText().toString().equals("")) {
            Toast.makeText(fragment.getActivity(), "Invalid credentials", Toast.LENGTH_SHORT).show();
        } else {
            try{
                if (mNum.charAt(0) != '0') {
                    if (mNum.length() == 10) {
                        // For example, "63" and "9171234567" combine to "639171234567", which is
                        // passed with the password to LoginFragment.login.
                        String num = cCode + mNum;
                        LoginFragment.login(fragment, num, fragment.pwd.getText().toString());
                        Log.e("mvplog","success "+num);
                    } else {
                        fragment.errorLabel.setText("Please input a valid number");
                        fragment.errorLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    fragment.errorLabel.setText("Please input a valid format");
                    fragment.errorLabel.setVisibility(View.VISIBLE);
                }
            } catch (StringIndexOutOfBoundsException e){
                e.printStackTrace();
            }
        }
    }
}
