/*
 * Inflates fragment_profile and shows the id passed under the "UserID" key. getArguments is read
 * without a check, so the fragment must be given arguments before it is shown.
 */
package bhushan.pardeshi30.sai;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shown after a successful registration, with the new profile's id from the "UserID" argument.
 */
public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ((TextView) view.findViewById(R.id.textUserId)).setText(getArguments().getString("UserID"));
        return view;
    }
}
