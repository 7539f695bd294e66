/* Stand-in for Support v4's android.support.v4.app.Fragment (support library not served): a plain object whose
 * lifecycle is driven by a framework android.app.Fragment (Host) that the FragmentManager stand-in adds in its
 * place, so that getActivity() answers the FragmentActivity, as support-library users (e.g. Glide) expect. */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    final Host host = new Host();
    private Bundle arguments;

    public Fragment() {
        host.owner = this;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final FragmentActivity getActivity() {
        return (FragmentActivity) host.getActivity();
    }

    public Context getContext() {
        return host.getContext();
    }

    public final Resources getResources() {
        return host.getResources();
    }

    public View getView() {
        return host.getView();
    }

    public final boolean isAdded() {
        return host.isAdded();
    }

    /** Support fragments are not nested here, so there is never a parent. */
    public final Fragment getParentFragment() {
        return null;
    }

    public void onAttach(Context context) {
        if (context instanceof Activity) onAttach((Activity) context);
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onLowMemory() {
    }

    /** The framework fragment that stands for a support Fragment inside the framework FragmentManager. */
    public static class Host extends android.app.Fragment {
        Fragment owner;

        @Override public void onAttach(Context context) {
            super.onAttach(context);
            owner.onAttach(context);
        }

        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            owner.onCreate(savedInstanceState);
        }

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner.onCreateView(inflater, container, savedInstanceState);
        }

        @Override public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            owner.onViewCreated(view, savedInstanceState);
        }

        @Override public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            owner.onActivityCreated(savedInstanceState);
        }

        @Override public void onStart() {
            super.onStart();
            owner.onStart();
        }

        @Override public void onResume() {
            super.onResume();
            owner.onResume();
        }

        @Override public void onPause() {
            super.onPause();
            owner.onPause();
        }

        @Override public void onStop() {
            super.onStop();
            owner.onStop();
        }

        @Override public void onDestroyView() {
            super.onDestroyView();
            owner.onDestroyView();
        }

        @Override public void onDestroy() {
            super.onDestroy();
            owner.onDestroy();
        }

        @Override public void onDetach() {
            super.onDetach();
            owner.onDetach();
        }

        @Override public void onLowMemory() {
            super.onLowMemory();
            owner.onLowMemory();
        }
    }
}
