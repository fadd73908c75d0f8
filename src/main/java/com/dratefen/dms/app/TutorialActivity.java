/*
 * Shows a swipeable tutorial of four full-screen images with a row of dot indicators, and records
 * in Prefs that the tutorial was seen. TutorialAdapter creates one ArrayListFragment per drawable
 * id, and each fragment draws that id as its image's background. The page listener keeps the dot
 * matching the current page selected. The seen flag is set on reaching the last page, on a close
 * tap, or on a tap on the image while the last page is showing; the latter two also leave the
 * screen.
 */
package com.dratefen.dms.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratefen.dms.app.common.Prefs;

public class TutorialActivity extends BaseActivity {
    protected static final String TAG = TutorialActivity.class.getSimpleName();
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private TutorialAdapter pagerAdapter;
    private View closeButton;

    /**
     * Array order is page order; its length sets the adapter's page count and the last-page check
     * in onClick.
     */
    private int sceneImages[] = {R.drawable.t_scene_01, R.drawable.t_scene_02, R.drawable.t_scene_03, R.drawable.t_scene_04};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tutorial);
        getIntent().getIntExtra("pos", 1);

        pagerAdapter = new TutorialAdapter(getSupportFragmentManager(), sceneImages);
        closeButton = findViewById(R.id.tutorialClose);
        dotLayout = (LinearLayout) findViewById(R.id.layoutDot);
        // The pager starts on page 0 and no page change has happened yet, so the first dot is
        // selected by hand.
        dotLayout.getChildAt(0).setSelected(true);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // This method will be invoked when a new page becomes selected
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dotLayout.getChildCount(); i++) {
                    dotLayout.getChildAt(i).setSelected(i == position);
                }

                // The flag is set when the last dot's page is selected; with four dots, that is
                // position 3.
                if (position + 1 == dotLayout.getChildCount()) {
                    Prefs.setTutorialSeen(TutorialActivity.this, true);
                }
            }

            // Called when the scroll state changes:
            // SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tutorialClose:
                Prefs.setTutorialSeen(this, true);
                onBackPressed();
                break;
            case R.id.imgSource:
                // On pages 0 to 2 a tap advances one page; on page 3 (sceneImages.length - 1) it
                // marks the tutorial seen and leaves.
                int cnt = viewPager.getCurrentItem();
                if (cnt < sceneImages.length -1 ) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    Prefs.setTutorialSeen(this, true);
                    onBackPressed();
                }
                break;
        }
    }

    public static class ArrayListFragment extends Fragment {
        /**
         * Holds a drawable resource id rather than a page index, because the adapter passes
         * images[position] as the "num" argument.
         */
        int pageNumber;

        static ArrayListFragment newInstance(int page) {
            ArrayListFragment f = new ArrayListFragment();
            Bundle args = new Bundle();
            args.putInt("num", page);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            pageNumber = getArguments().getInt("num");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.frag_tutorial, container, false);
            ImageView tvLabel = (ImageView) v.findViewById(R.id.imgSource);
            tvLabel.setBackgroundResource(pageNumber);
            return v;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }
    }

    public static class TutorialAdapter extends FragmentPagerAdapter {
        private int[] images;

        public TutorialAdapter(FragmentManager fm, int[] images) {
            super(fm);
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment for that position,
            // so each page's fragment is built from its drawable id when first needed.
            return ArrayListFragment.newInstance(images[position]);
        }
    }
}
