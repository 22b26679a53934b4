/*
 * The static field stays null until something assigns it.
 */
package com.example.lol.Tool;

import android.app.Application;

import com.example.lol.Activity.MainActivity;

//保存主活动的实例,供其他类访问
public class MyApplication extends Application {
	public static MainActivity mainActivity;

}
