// Stand-in for the Android support library's Fragment under the short names that a shrinker gave
// it: each framework callback hands on to its short-named method, whose own body is the framework's.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class h extends Fragment {

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** onAttach. */
    public void a(Activity activity) {
        super.onAttach(activity);
    }

    /** onResume. */
    public void n() {
        super.onResume();
    }

    /** onActivityResult. */
    public void a(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** getActivity. */
    public final Activity b() {
        return getActivity();
    }

    /** getResources. */
    public final Resources c() {
        return getResources();
    }

    /** startActivity. */
    public final void a(Intent intent) {
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    @Override
    public final void onAttach(Activity activity) {
        a(activity);
    }

    @Override
    public final void onResume() {
        n();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }
}
