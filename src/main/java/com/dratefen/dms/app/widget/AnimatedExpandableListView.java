/*
 * Extends ExpandableListView so that expanding and collapsing a group animates the height of its
 * children. It also slides an outside header view as the list scrolls. expandGroupWithAnimation
 * and collapseGroupWithAnimation record per-group state in the attached adapter and let the list
 * rebuild its rows. While that state is set, the adapter replaces the group's children, from a
 * start index on, with one ChildStackView row. That row draws the real child views stacked, and an
 * ExpandCollapseAnimation changes its height over 300 ms. When a collapse animation ends the group
 * is really collapsed. setAdapter must be given an AnimatedExpandableListAdapter before either
 * method runs.
 */
package com.dratefen.dms.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.dratefen.dms.app.util.L;

import java.util.ArrayList;
import java.util.List;

public class AnimatedExpandableListView extends ExpandableListView {
    
	private static final String TAG=AnimatedExpandableListAdapter.class.getSimpleName();
	
	private static final int ANIMATION_DURATION=300;
    private AnimatedExpandableListAdapter adapter=null;
    private View topLayout=null;
    /**
     * First visible position seen by the previous scroll estimate; an offset is only computed
     * while it stays the same.
     */
    private int lastFirstVisiblePosition=0;
    /**
     * Height of the second child row, measured lazily and used both as the per-row height in the
     * scroll estimate and as the scale for hiding the top layout; 0 means not known yet.
     */
    private int firstItemHeight=0;
    private int lastScrollY=0;
    /**
     * Running offset applied to the top layout: a negative total while scrolling down, a positive
     * total of upward movement while scrolling back.
     */
    private int translationY=0;
    private TranslateAnimation translateAnimation=null;
    /**
     * Direction of the last non-zero scroll step; hideTopLayout acts only when it is true.
     */
    private boolean scrollingDown=false;
    
    
    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    



    /**
     * The type is checked after the base class installs the adapter; attach then gives the adapter
     * this list so it can read the animation duration.
     */
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);

        if (!(adapter instanceof AnimatedExpandableListAdapter)) {
            throw new ClassCastException(adapter.toString() 
                    + " must implement AnimatedExpandableListAdapter");
        }

        this.adapter=(AnimatedExpandableListAdapter) adapter;
        this.adapter.attach(this);
    }

    /**
     * Picks one of three paths. The last group on API 14 and up uses the platform's own animated
     * expand. A group whose row is on screen and reaches the list's bottom edge expands at once
     * with its stored height reset. Any other group enters placeholder mode from child 0, so all
     * of its children grow in from zero height.
     */
    @SuppressLint("NewApi")
	public boolean expandGroupWithAnimation(int groupPosition) {
        int groupCount=adapter.getGroupCount();
        boolean isLastGroup=groupPosition==(groupCount-1);

        if (isLastGroup&&Build.VERSION.SDK_INT>=14) {
            return expandGroup(groupPosition, true);
        }

        int groupFlatPosition=getFlatListPosition(getPackedPositionForGroup(groupPosition));
        if (groupFlatPosition!=-1) {
            // childIndex is negative when the group row is above the first visible row; getChildAt
            // then returns null, which the null check covers.
            int childIndex=groupFlatPosition-getFirstVisiblePosition();
            // Is the group view visible?
            if (childIndex<getChildCount()) {
                View groupView=getChildAt(childIndex);
                if (groupView!=null&&groupView.getBottom()>=getBottom()) {
                    adapter.notifyGroupExpanded(groupPosition);
                    return expandGroup(groupPosition);
                }
            }
        }

        this.adapter.prepareExpand(groupPosition, 0);
        return expandGroup(groupPosition);
    }
    

    /**
     * Collapses at once when the group row is scrolled out of view or touches the bottom edge.
     * Otherwise placeholder mode starts at the first on-screen child, so only the visible part
     * shrinks. The real collapse happens when the animation ends, so the returned value still
     * reflects the list before the animation.
     */
    public boolean collapseGroupWithAnimation(int groupPosition) {
        int groupFlatPosition=getFlatListPosition(getPackedPositionForGroup(groupPosition));

        if (groupFlatPosition!=-1) {
            int childIndex=groupFlatPosition-getFirstVisiblePosition();
            // Is the group view visible?
            if (childIndex>=0&&childIndex<getChildCount()) {
                View last=getChildAt(childIndex);
                // Is the group view (partially) off the screen?
                if (last.getBottom()>=getBottom()) {
                    return collapseGroup(groupPosition);
                }
            } else {
                return collapseGroup(groupPosition);
            }
        }

        // Example: if the first visible row is child 3 of this group, the stack starts at child 3
        // and children 0 to 2 become zero-height rows; a group header or another group's row
        // resets the start to 0.
        long expandableListPosition=getExpandableListPosition(getFirstVisiblePosition());
        int childIndex=getPackedPositionChild(expandableListPosition);
        int firstGroupPosition=getPackedPositionGroup(expandableListPosition);
        // Start from the first visible child only if it belongs to this group
        if (childIndex==-1||firstGroupPosition!=groupPosition) {
            childIndex=0;
        }
        adapter.prepareCollapse(groupPosition, childIndex);
        // Makes the list request its rows again so getChildView can hand back the placeholder
        // stack.
        adapter.notifyDataSetChanged();
        return isGroupExpanded(groupPosition);
    }

    private int getAnimationDuration() {
        return ANIMATION_DURATION;
    }
    



    /**
     * Changes a view's layout height linearly between two values and writes each step into the
     * group state, so a later collapse can start from the height reached. Example: from 0 to 400
     * at interpolated time 0.25 gives 100. The constructor applies the starting height at once, so
     * the view is laid out at fromHeight before the first frame.
     */
    private static class ExpandCollapseAnimation extends Animation {

        private View target=null;
        private int fromHeight=0;
        private int deltaHeight=0;
        private GroupState groupState=null;

        private ExpandCollapseAnimation(View target, int fromHeight, int toHeight, GroupState groupState) {
            this.fromHeight=fromHeight;
            this.deltaHeight=toHeight-fromHeight;
            this.target=target;
            this.groupState=groupState;

            target.getLayoutParams().height=fromHeight;
            target.requestLayout();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // The final frame uses the exact target, so truncation of the float product cannot
            // leave the height short.
            if (interpolatedTime<1.0f) {
                int newHeight=fromHeight+(int) (deltaHeight*interpolatedTime);
                target.getLayoutParams().height=newHeight;
                groupState.height=newHeight;
                target.requestLayout();
            } else {
                int newHeight=fromHeight+deltaHeight;
                target.getLayoutParams().height=newHeight;
                groupState.height=newHeight;
                target.requestLayout();
            }
        }
    }
    


    /**
     * Base adapter that subclasses fill through the getReal methods. The final overrides here
     * decide, per group, whether the list sees the real children or the animation placeholder.
     * Group state is kept by group position in a SparseArray and created on first lookup.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * TYPE_NORMAL is also the list view type of every placeholder row; TYPE_EXPANDING and
         * TYPE_COLLAPSING are only stored as tags on a stack to mark which animation it is
         * running.
         */
        private final static int TYPE_NORMAL=0;
        private final static int TYPE_EXPANDING=TYPE_NORMAL+1;
        private final static int TYPE_COLLAPSING=TYPE_EXPANDING+1;
        private AnimatedExpandableListView listView=null;
        private SparseArray<GroupState> groupStates=new SparseArray<>();

        
        
        
        private void attach(AnimatedExpandableListView listView) {
            this.listView=listView;
        }

        public abstract int getRealChildrenCount(int groupPosition);

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public int getRealChildType(int groupPosition, int childPosition) {
            return TYPE_NORMAL;
        }

        public int getRealChildTypeCount() {
            return 1;
        }

        private GroupState getGroupState(int groupPosition) {
            GroupState state=groupStates.get(groupPosition);

            if (state==null) {
                state=new GroupState();
                groupStates.put(groupPosition, state);
            }

            return state;
        }

        /**
         * Marks the stored height as unknown, so the next collapse measures the children again
         * instead of using an old height.
         */
        public void notifyGroupExpanded(int groupPosition) {
            GroupState state=getGroupState(groupPosition);
            state.height=-1;
        }

        /**
         * Turns on placeholder mode with animating true, which getChildView reads as a request to
         * grow the stack from zero.
         */
        private void prepareExpand(int groupPosition, int initialChildCount) {
            GroupState state=getGroupState(groupPosition);
            state.expanded=true;
            state.childCount=initialChildCount;
            state.animating=true;
        }

        /**
         * Same placeholder mode but with animating false, which getChildView reads as a request to
         * shrink from the stored height to zero.
         */
        private void prepareCollapse(int groupPosition, int initialChildCount) {
            GroupState state=getGroupState(groupPosition);
            state.expanded=true;
            state.childCount=initialChildCount;
            state.animating=false;
        }

        /**
         * Leaves placeholder mode so the group's real children are returned again; the animating
         * flag is left as it was.
         */
        private void clearAnimating(int groupPosition) {
            GroupState state=getGroupState(groupPosition);
            state.expanded=false;
        }

        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            GroupState state=getGroupState(groupPosition);
            if (state.expanded) {
                return TYPE_NORMAL;
            } else {
                return getRealChildType(groupPosition, childPosition)+1;
            }
        }

        @Override
        public final int getChildTypeCount() {
            // One extra type for the placeholder row.
            return getRealChildTypeCount()+1;
        }

        protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
            return new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
        }

        @Override
        public final View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                View convertView, final ViewGroup parent) {
            // if we have an animation going on, simply return the placeholder
            // view
            final GroupState groupState=getGroupState(groupPosition);
            if (groupState.expanded) {

                final ChildStackView stack;

                // Reuses a recycled stack when the list offers one; a new stack starts at zero
                // height so it does not show at full size before the animation.
                if (!(convertView instanceof ChildStackView)) {
                    stack=new ChildStackView(parent.getContext());
                    convertView=stack;
                    convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
                } else {
                    stack=(ChildStackView) convertView;
                }

                if (childPosition<groupState.childCount) {
                    // Children before the animated range stay collapsed
                    stack.getLayoutParams().height=0;
                } else {

                    // Only position childCount reaches here, since getChildrenCount reports
                    // childCount+1 rows in this mode.
                    final ExpandableListView expandableListView=(ExpandableListView) parent;

                    stack.clearChildViews();
                    stack.setDivider(expandableListView.getDivider(), parent.getMeasuredWidth(),
                            expandableListView.getDividerHeight());

                    // Children are measured at the list's exact width and, unless their params
                    // give a positive fixed height, at their natural height.
                    int widthSpec=MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY);
                    int unspecifiedSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    int measuredHeight=0;
                    int height, listHeight=parent.getHeight();
                    LayoutParams params;
                    View view;
                    int groupChildCount=getRealChildrenCount(groupPosition);

                    boolean isOnlyChild=false;
                    for (int i=groupState.childCount; i<groupChildCount; i++) {
                        if (i==groupChildCount-1) {
                            isOnlyChild=true;
                        }
                        view=getRealChildView(groupPosition, i, isOnlyChild, null, parent);
                        params=(LayoutParams) view.getLayoutParams();

                        if (params==null) {
                            params=(LayoutParams) generateDefaultLayoutParams();
                            view.setLayoutParams(params);
                        }

                        height=params.height;
                        int heightSpec;

                        if (height>0) {
                            heightSpec=MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                        } else {
                            heightSpec=unspecifiedSpec;
                        }

                        view.measure(widthSpec, heightSpec);

                        measuredHeight+=view.getMeasuredHeight();
                        // Measuring stops once the running total fills the list height, and the
                        // rest is estimated from the average so far. Example: list height 1000 and
                        // 20 children of 120 px give a total of 1080 after the ninth child (i=8),
                        // plus 120*11, so 2400.
                        if (measuredHeight<listHeight) {
                            stack.addChildView(view);
                        } else {
                            stack.addChildView(view);
                            measuredHeight+=(measuredHeight/(i+1))*(groupChildCount-i-1);
                            break;
                        }
                    }

                    // The tag records which animation this stack already runs, so repeated
                    // getChildView calls during layout do not restart it; a stack with no tag
                    // counts as normal.
                    Object tag=stack.getTag();
                    int type=tag==null?TYPE_NORMAL:(Integer) tag;

                    if (groupState.animating&&type!=TYPE_EXPANDING) {
                        final ExpandCollapseAnimation expandAnimation=new ExpandCollapseAnimation(stack, 0,
                                measuredHeight, groupState);
                        expandAnimation.setDuration(this.listView.getAnimationDuration());
                        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Leaving placeholder mode and refreshing lets the real children
                                // replace the stack; resetting the tag lets this recycled view run
                                // a later animation.
                                clearAnimating(groupPosition);
                                notifyDataSetChanged();
                                stack.setTag(TYPE_NORMAL);
                            }
                        });
                        stack.startAnimation(expandAnimation);

                        stack.setTag(TYPE_EXPANDING);
                    } else if (!groupState.animating&&type!=TYPE_COLLAPSING) {
                        // A height of -1 means none was recorded, so the freshly measured total
                        // becomes the start of the shrink.
                        if (groupState.height==-1) {
                            groupState.height=measuredHeight;
                        }
                        final ExpandCollapseAnimation collapseAnimation=new ExpandCollapseAnimation(stack,
                                groupState.height, 0, groupState);
                        collapseAnimation.setDuration(this.listView.getAnimationDuration());
                        collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The group is really collapsed only here; the height is then
                                // reset to unknown for the next animation.
                                clearAnimating(groupPosition);
                                expandableListView.collapseGroup(groupPosition);
                                notifyDataSetChanged();
                                groupState.height=-1;
                                stack.setTag(TYPE_NORMAL);
                            }
                        });
                        stack.startAnimation(collapseAnimation);

                        stack.setTag(TYPE_COLLAPSING);
                    }
                }
            } else {
                // Outside placeholder mode the subclass's view is returned unchanged.
                convertView=getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            }

            return convertView;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            GroupState state=getGroupState(groupPosition);
            // In placeholder mode the list sees the children before childCount plus one stack row;
            // for example, childCount 3 gives 4 rows.
            return state.expanded ? state.childCount+1 : getRealChildrenCount(groupPosition);
        }

    }

    /**
     * Per-group animation record. expanded switches the adapter to placeholder rows, and animating
     * picks grow or shrink. height holds the last animated height, or -1 when unknown. childCount
     * is the first child drawn inside the stack.
     */
    private static class GroupState {
        boolean expanded=false;
        boolean animating=false;
        int height=-1;
        int childCount=0;

    }
    



    /**
     * A plain View that draws already-measured child views one under another, so the whole stack
     * can be resized as one list row without attaching the children to a parent.
     */
    private static class ChildStackView extends View {

        private List<View> childViews=new ArrayList<View>();
        private Drawable divider=null;
        private int dividerHeight=0;
        private int dividerWidth=0;



        public ChildStackView(Context context) {
            super(context);
        }

        public void setDivider(Drawable divider, int width, int height) {
            if (divider!=null) {
                this.divider=divider;
                this.dividerWidth=width;
                this.dividerHeight=height;
                divider.setBounds(0, 0, width, height);
            }
        }

        /**
         * Each child is laid out at the stack's current width and its own measured height before
         * it is stored.
         */
        public void addChildView(View childView) {
            childView.layout(0, 0, getWidth(), childView.getMeasuredHeight());
            childViews.add(childView);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);

            int index=0;
            int count=childViews.size();
            View view;
            int width, height;
            while (index<count) {
                view=childViews.get(index);
                width=view.getMeasuredWidth();
                height=view.getMeasuredHeight();
                view.layout(left, top, left+width, top+height);
                index++;
            }
        }

        public void clearChildViews() {
            childViews.clear();
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            // The outer save and restore undo all the translations below, so the canvas is handed
            // back as it came.
            canvas.save();

            if (divider!=null) {
                divider.setBounds(0, 0, dividerWidth, dividerHeight);
            }

            View childView;
            int index=0;
            int count=childViews.size();
            while (index<count) {
                childView=childViews.get(index);
                canvas.save();
                // This limits the drawing area to the original view bounds
                canvas.clipRect(0, 0, getWidth(), childView.getMeasuredHeight());
                childView.draw(canvas);
                canvas.restore();
                // Moves the origin down by the child's height so the divider and the next child
                // start beneath it.
                canvas.translate(0.0f, childView.getMeasuredHeight());

                // Dividers are drawn in this view since if drawn on the list
                // view they will be behind any opaque
                // elements in this view
                if (divider!=null) {
                    divider.draw(canvas);
                    canvas.translate(0.0f, dividerHeight);
                }
                index++;
            }

            canvas.restore();
        }
    }
    
    
	/**
	 * Registers a view outside the list that is translated as the list scrolls; with none set,
	 * scroll handling is skipped.
	 */
	public void setTopLayout(View _topLayout) {
		topLayout=_topLayout;
	}
	
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (topLayout!=null) {
			moveTopLayout();
		}
	}
	
	/**
	 * Turns each scroll change into a translation of the top layout. Scrolling down moves it up
	 * while the total stays under twice firstItemHeight. Scrolling up snaps it back to 0 once the
	 * upward total passes half that height, or the list is within one row of the top. Example with
	 * firstItemHeight 100: offset 50 to 80 gives diffY -30 and a shift of -30; going back from 80
	 * to 20 resets to 0, adds 60, and shows the layout fully.
	 */
	private void moveTopLayout() {
		// The height stays 0 while fewer than two rows exist, so measuring is tried again on later
		// scrolls.
		if (firstItemHeight==0) {
			firstItemHeight=getFirstItemHeight();
			L.d(TAG, "moveTopLayout firstItemHeight="+firstItemHeight);
		}
		
		
		if (firstItemHeight>0) {
			int currentScrollY=getCurrentScrollY();
			// Offsets of -1 (first visible row changed since the last call) and 0 are ignored, and
			// lastScrollY keeps the last counted value.
			if (currentScrollY>0) {
				int diffY=lastScrollY-currentScrollY;			
				if (diffY<0) {
					scrollingDown=true;
					// On a change of direction the total from the other direction is dropped, so
					// the new direction starts from zero.
					if (translationY>0) {
						translationY=0;
					}
					
					
					translationY+=diffY;
					L.d(TAG, "moveTopLayout diffY="+diffY+",  currY="+currentScrollY+",  translationY="+translationY);
				
					if (Math.abs(translationY)<(firstItemHeight*2)) {
						setTopLayoutTranslation(translationY);
					}
				} else if (diffY>0) {
					scrollingDown=false;
					if (translationY<0) {
						translationY=0;
					}
					
					
					translationY+=diffY;
					L.d(TAG, "moveTopLayout diffY="+diffY+",  currY="+currentScrollY+",  translationY="+translationY);
					
					if (translationY>(firstItemHeight/2)) {
						setTopLayoutTranslation(0);
					} else if (currentScrollY<firstItemHeight) {
						setTopLayoutTranslation(0);
					}
				}
				
                lastScrollY=currentScrollY;
			}
		}
	}
	
	/**
	 * Returns 0 when there are fewer than two rows.
	 */
	private int getFirstItemHeight() {
		int height=0;
		if (getChildCount()>1) {
			height=getChildAt(1).getHeight();
		}
		
		return height;
	}
	
	/**
	 * Estimates the scroll offset as the rows above the first visible one times firstItemHeight,
	 * plus how far that row has slid above the top. Example: position 3, row top at -40 and
	 * firstItemHeight 100 give 340. Returns -1 when the first visible position differs from the
	 * previous call, and always records the new position.
	 */
	private int getCurrentScrollY() {
		int scrollY=-1;
	    int firstVisiblePosition=getFirstVisiblePosition();
	    if (lastFirstVisiblePosition==firstVisiblePosition) {
	        View item=getChildAt(0);
	        if (item!=null) {
	            scrollY=-item.getTop()+firstItemHeight*firstVisiblePosition;
	        }
	    }

	    lastFirstVisiblePosition=firstVisiblePosition;
	    return scrollY;
	}
	
	
	/**
	 * After a downward scroll, moves the top layout up by exactly firstItemHeight; does nothing
	 * after an upward step or while the height is unknown.
	 */
	public void hideTopLayout() {
		if (scrollingDown) {
			if (topLayout!=null) {
				if (firstItemHeight>0) {
					translationY=-firstItemHeight;
					setTopLayoutTranslation(translationY);
				}
			}
		}
	}
    
	/**
	 * On SDK 11 and lower, a zero-length TranslateAnimation that fills after holds the offset;
	 * newer versions set translationY directly.
	 */
	@SuppressLint("NewApi")
	private void setTopLayoutTranslation(int scrollY) {
		if (Build.VERSION.SDK_INT<=11) {
			translateAnimation=new TranslateAnimation(0, 0, scrollY, scrollY);
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(0);
			topLayout.startAnimation(translateAnimation);
		} else {
			topLayout.setTranslationY(scrollY);
		}
	}

}
