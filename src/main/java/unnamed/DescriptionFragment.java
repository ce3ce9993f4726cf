/*
 * newInstance stores the text in the arguments bundle, bindViews finds the text view, and initData
 * copies the text into it, so bindViews must run first.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.utils.FontTextView;

public class DescriptionFragment extends BaseFragment {
    public FontTextView tvDescription;

    public static DescriptionFragment newInstance(String description) {
        Bundle bundle = new Bundle();
        // Arguments survive the fragment being recreated by the system, unlike a plain field.
        bundle.putString("description", description);
        DescriptionFragment fragment = new DescriptionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_description;
    }

    @Override
    public void bindViews(View view) {
        tvDescription = view.findViewById(R.id.tvDescription);
    }

    @Override
    public void initData() {
        tvDescription.setText(getArguments() != null ? getArguments().getString("description") : null);
    }
}
