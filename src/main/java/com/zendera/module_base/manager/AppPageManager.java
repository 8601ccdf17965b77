/*
 * Tracks open activities on a static stack of weak references, so the stack never holds an
 * activity in memory. Callers push with addActivity, and currentActivity reads the top entry.
 * removeActivity and finishActivity find entries by comparing the referenced activity with ==.
 * finishAllActivity finishes every live entry, clears the stack and drops the singleton, and
 * AppExit builds on it. A separate weak reference holds the visible top activity, which callers
 * set themselves.
 */
package com.zendera.module_base.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**管理Activity堆栈 */
public class AppPageManager
{

	public int getActivityStack()
	{
		// Counts entries whose activity was already collected as well; returns zero before the
		// first add.
		return activityStack != null ? activityStack.size() : 0;
	}

	private static Stack<WeakReference<Activity>> activityStack;
	private static AppPageManager instance;
	private static WeakReference<Activity> visibleTopActivity;
	private AppPageManager()
	{
	}
	public static AppPageManager getInstance()
	{
		if (instance == null)
		{
			instance = new AppPageManager();
		}
		return instance;
	}

	public void addActivity(Activity activity)
	{
		if (activityStack == null)
		{
			activityStack = new Stack<WeakReference<Activity>>();
		}
		activityStack.add(new WeakReference<Activity>(activity));
	}
	public Activity currentActivity()
	{
		try
		{
			if (activityStack == null || activityStack.empty())
			{
				return null;
			}
			// The top reference may already be cleared, so this can return null even when the
			// stack is not empty.
			Activity activity = activityStack.lastElement().get();
			return activity;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	void finishActivity()
	{
		try
		{
			if (activityStack == null || activityStack.empty())
			{
				return;
			}
			Activity activity = activityStack.lastElement().get();
			if (activity != null)
			{
				finishActivity(activity);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void removeActivity(Activity activity)
	{
		if (activity != null)
		{
			// 堆栈里存的是弱引用，需要找到对应的引用再移除
			for (WeakReference<Activity> activityReference : activityStack)
			{
				if (activityReference.get() == activity)
				{
					activityStack.remove(activityReference);
					break;
				}
			}
		}
	}

	public void finishActivity(Activity activity)
	{
		if (activity != null)
		{
			WeakReference<Activity> needRemove = null;
			for (WeakReference<Activity> activityReference : activityStack)
			{
				if (activityReference.get() == activity)
				{
					needRemove = activityReference;
					break;
				}
			}
			// Unlike removeActivity, this calls finish only when the activity was found on the
			// stack.
			if (needRemove != null)
			{
				activityStack.remove(needRemove);
				activity.finish();
			}
		}
	}

	public void finishAllActivity()
	{
		if (activityStack == null)
		{
			return;
		}
		int count = activityStack.size();
		for (int i = 0; i < count; i++)
		{
			// Entries whose activity was already collected are skipped, and the stack is cleared
			// afterwards.
			if (activityStack.get(i) != null && activityStack.get(i).get() != null)
			{
				activityStack.get(i).get().finish();
			}
		}
		activityStack.clear();
		// The next getInstance then builds a new manager, while the static stack stays, now empty.
		instance = null;
	}
	public void AppExit(Context context, boolean isBackground)
	{
		try
		{
			finishAllActivity();
			// With isBackground set, it also kills the package's background processes and exits
			// the VM; without an ActivityManager it only finishes the activities.
			if (isBackground)
			{
				ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				if (activityMgr != null)
				{
					activityMgr.killBackgroundProcesses(context.getPackageName());
					System.exit(0);
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public Activity getTopVisibleActivity()
	{
		return visibleTopActivity != null ? visibleTopActivity.get() : null;
	}
	public void setVisibleTopActivity(Activity topActivity)
	{
		visibleTopActivity = new WeakReference<>(topActivity);
	}
}
