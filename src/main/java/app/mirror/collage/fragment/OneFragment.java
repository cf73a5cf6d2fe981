/*
 * Inflates fragment_one with no further setup, using the androidx Fragment rather than the
 * framework Fragment that the mirror collage fragments extend.
 */
package app.mirror.collage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.photoeditor.mirrorphotoeditor.R;

public class OneFragment extends Fragment {


    public OneFragment() {
        // Required empty public constructor
    }


    /**
     * Holds the last inflated view. It is null before onCreateView and is replaced each time the
     * view is recreated.
     */
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_one, container, false);


        return rootView;
    }


}
