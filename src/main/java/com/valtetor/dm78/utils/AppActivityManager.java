/*
 * Keeps every registered activity in one stack whose last element is the current screen. The
 * finishing methods all go through finishActivity(Activity), which removes the activity from the
 * stack and then finishes it. The bulk methods walk a copy or a collected list, because finishing
 * changes the stack. killProcess closes every screen before ending the process.
 */
package com.valtetor.dm78.utils;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity 栈管理：基类 Activity 在 onCreate 时入栈、onDestroy 时出栈，栈顶即当前 Activity。
 */
public class AppActivityManager {

    /** Package of the login, register, verify-code and password screens that finishAllLoginActivity closes. */
    private static final String LOGIN_PACKAGE = "com.valtetor.dm78.ui.login.";

    private static final AppActivityManager INSTANCE = new AppActivityManager();

    private final Stack<Activity> activityStack = new Stack<>();

    private AppActivityManager() {
    }

    public static AppActivityManager getAppManager() {
        return INSTANCE;
    }

    /**
     * 添加 Activity 到栈顶
     */
    public void addActivity(Activity activity) {
        // A duplicate is ignored, so an activity that is added again keeps its old place and does
        // not move to the top.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 从栈中移除 Activity（不结束它）
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 当前 Activity（栈顶），栈为空时为 null
     */
    public Activity getCurrentActivity() {
        // add appends, so the last element is the activity added most recently.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 结束当前 Activity（栈顶）
     */
    public void finishActivity() {
        finishActivity(getCurrentActivity());
    }

    /**
     * 结束指定的 Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // An activity already finishing is only dropped from the stack, so finish is not
            // called on it twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束栈中所有属于给定类的 Activity
     */
    public void finishActivitys(Class<?>... classes) {
        // The loop runs over a copy, since finishActivity removes from activityStack and changing
        // the stack while iterating it would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            for (Class<?> cls : classes) {
                // Only an exact class match counts; subclasses of a given class are kept.
                if (activity.getClass().equals(cls)) {
                    finishActivity(activity);
                    break;
                }
            }
        }
    }

    /**
     * 登录流程完成：结束所有登录、注册、验证码和密码页面，包括调用它的 activity
     */
    public void finishAllLoginActivity(Activity activity) {
        // Matches are collected first for the same reason: finishActivity changes the stack.
        List<Activity> toFinish = new ArrayList<>();
        for (Activity each : activityStack) {
            if (each.getClass().getName().startsWith(LOGIN_PACKAGE)) {
                toFinish.add(each);
            }
        }
        for (Activity each : toFinish) {
            finishActivity(each);
        }
        // The caller is finished even outside the login package; if it was already finished above,
        // this call only removes it again, which has no effect.
        finishActivity(activity);
    }

    /**
     * 结束所有 Activity
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            finishActivity(activity);
        }
        activityStack.clear();
    }

    /**
     * 退出应用：结束所有 Activity 并结束本进程
     */
    public void killProcess() {
        finishAllActivity();
        Process.killProcess(Process.myPid());
    }
}
