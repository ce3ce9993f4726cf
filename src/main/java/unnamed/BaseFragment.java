/*
 * Fragment counterpart of the activity base. onCreateView inflates, binds with ButterKnife, keeps
 * the Unbinder and runs the hooks. onDestroyView unbinds, so fields stop pointing at views of a
 * destroyed hierarchy.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates the fragment's layout, binds its views and then runs the hooks in this order.
 */
public abstract class BaseFragment extends Fragment {

    public Unbinder unbinder;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Receives the root so subclasses can look up views by findViewById; runs before
        // initViews, so those fields are ready.
        bindViews(view);
        initViews();
        initData();
        setListeners();
        loadData();
        return view;
    }

    public void bindViews(View view) {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void setListeners() {
    }

    public void loadData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null when onCreateView never ran, so the check avoids a
        // NullPointerException.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
