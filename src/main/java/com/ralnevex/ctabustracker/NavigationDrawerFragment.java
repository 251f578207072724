package com.ralnevex.ctabustracker;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvevio.model.DrawerItem;

import java.util.List;

/**
 * The navigation drawer: lists the host's DrawerItems and reports each pick, and each open or
 * close of the drawer, to the host activity through NavigationDrawerCallbacks.
 */
public class NavigationDrawerFragment extends Fragment {

	/** Implemented by every activity that hosts this fragment. */
	public interface NavigationDrawerCallbacks {
		/**
		 * isDrawerAction is true when the drawer was only opened or closed (isOpen tells which),
		 * false when the item at position was picked.
		 */
		void onNavigationDrawerItemSelected(int position, boolean isDrawerAction, boolean isOpen);
	}

	private NavigationDrawerCallbacks mCallbacks;
	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;
	private ListView mDrawerListView;
	private int mCurrentSelectedPosition = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		return mDrawerListView;
	}

	/**
	 * Shows the items, ties the drawer to the toolbar's toggle and reports position 0, from which
	 * the host fills its container.
	 */
	public void setUp(View fragmentContainerView, DrawerLayout drawerLayout, Toolbar toolbar, final List<DrawerItem> items) {
		mFragmentContainerView = fragmentContainerView;
		mDrawerLayout = drawerLayout;

		mDrawerListView.setAdapter(new ArrayAdapter<DrawerItem>(getActivity(), R.layout.item_drawer, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView != null ? convertView
						: LayoutInflater.from(getContext()).inflate(R.layout.item_drawer, parent, false);
				((TextView) row.findViewById(R.id.tv_drawer_name)).setText(items.get(position).getCatName());
				((ImageView) row.findViewById(R.id.iv_drawer_icon)).setImageResource(items.get(position).getIcon());
				return row;
			}
		});

		final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				mCallbacks.onNavigationDrawerItemSelected(mCurrentSelectedPosition, true, true);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				mCallbacks.onNavigationDrawerItemSelected(mCurrentSelectedPosition, true, false);
			}
		};
		mDrawerLayout.addDrawerListener(drawerToggle);
		drawerToggle.syncState();

		selectItem(0);
	}

	private void selectItem(int position) {
		mCurrentSelectedPosition = position;
		mDrawerListView.setItemChecked(position, true);
		mDrawerLayout.closeDrawer(mFragmentContainerView);
		mCallbacks.onNavigationDrawerItemSelected(position, false, false);
	}
}
