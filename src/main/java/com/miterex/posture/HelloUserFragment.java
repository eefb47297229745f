/*
 * Lets the user type a name and, on a button press, saves it in the app's private shared
 * preferences and shows a short "Hello" toast. The view is inflated and wired in a(), which also
 * creates one preferences editor that the click listener reuses for every save.
 */
package com.miterex.posture;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class HelloUserFragment extends com.heinrichreimersoftware.materialintro.app.d {

    private EditText nameInput;
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hello_user, container, false);
        Button button = (Button)view.findViewById(R.id.fragment_button_hello);
        nameInput = (EditText) view.findViewById(R.id.fragment_et_user_name);
        // The file name comes from the key_shared_prefs_file string resource, the file the other
        // classes read. The editor is created once per view and captured as final so the anonymous
        // listener can use it.
        final SharedPreferences.Editor editor = k().getSharedPreferences(l().getString(R.string.key_shared_prefs_file),Context.MODE_PRIVATE).edit();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input is ignored, so nothing is saved and no toast appears.
                // Whitespace-only text is not empty, so it is still saved.
                if(!nameInput.getText().toString().isEmpty()){
                    // SplashGreetingActivity.onResume reads this key for its greeting. apply()
                    // writes in the background, so the save does not block the click.
                    editor.putString("com.miterex.posture.AppConstants.KEY_USER_NAME",nameInput.getText().toString()).apply();
                    Toast.makeText(k(), "Hello " + nameInput.getText().toString(),Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    public static HelloUserFragment newInstance() {
        return new HelloUserFragment();
    }
}
