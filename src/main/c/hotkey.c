/*
 * The JNI library "hotkey" of SettingsGUI: watches for the hot key on
 * the X display and tells the thread and process ids.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <sys/syscall.h>
#include <unistd.h>
#include <X11/Xlib.h>

/*
 * Grabs the key with the modifiers on the root window and calls the
 * object's toggle_visibility() on each press.  Returns non-zero only
 * when it cannot: no display, no key or an unknown one, or no keycode
 * for it on this keyboard.
 */
JNIEXPORT jint JNICALL
Java_SettingsGUI_watchForHotKeys(JNIEnv *env, jobject obj, jstring key_string,
	jboolean shift_key, jboolean ctrl_key, jboolean alt_key,
	jboolean meta_key)
{
	Display		*dpy;
	const char	*key;
	KeySym		keysym;
	KeyCode		keycode;
	unsigned int	modifiers = 0;
	jmethodID	toggle;
	XEvent		ev;

	if (key_string == NULL)
		return (1);
	if ((dpy = XOpenDisplay(NULL)) == NULL)
		return (1);
	key = (*env)->GetStringUTFChars(env, key_string, NULL);
	keysym = XStringToKeysym(key);
	(*env)->ReleaseStringUTFChars(env, key_string, key);
	if (keysym == NoSymbol
	    || (keycode = XKeysymToKeycode(dpy, keysym)) == 0) {
		XCloseDisplay(dpy);
		return (1);
	}
	if (shift_key)
		modifiers |= ShiftMask;
	if (ctrl_key)
		modifiers |= ControlMask;
	if (alt_key)
		modifiers |= Mod1Mask;
	if (meta_key)
		modifiers |= Mod4Mask;

	toggle = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj),
		"toggle_visibility", "()V");
	XGrabKey(dpy, keycode, modifiers, DefaultRootWindow(dpy), True,
		GrabModeAsync, GrabModeAsync);

	for (;;) {
		XNextEvent(dpy, &ev);
		if (ev.type == KeyPress && ev.xkey.keycode == keycode)
			(*env)->CallVoidMethod(env, obj, toggle);
	}
}

JNIEXPORT jint JNICALL
Java_SettingsGUI_getPID(JNIEnv *env, jclass cls)
{
	return (getpid());
}

JNIEXPORT jint JNICALL
Java_SettingsGUI_getTID(JNIEnv *env, jclass cls)
{
	return ((jint) pthread_self());
}

JNIEXPORT jint JNICALL
Java_SettingsGUI_getLWPID(JNIEnv *env, jclass cls)
{
	return (syscall(SYS_gettid));
}

JNIEXPORT void JNICALL
Java_SettingsGUI_printThread(JNIEnv *env, jclass cls, jstring caption)
{
	const char *s = (*env)->GetStringUTFChars(env, caption, NULL);

	printf("%s: pid = %d, tid = %d, lwpid = %d\n", s, (int) getpid(),
		(int) pthread_self(), (int) syscall(SYS_gettid));
	fflush(stdout);
	(*env)->ReleaseStringUTFChars(env, caption, s);
}

/*
 * True for the superuser.
 */
JNIEXPORT jboolean JNICALL
Java_SettingsGUI_privilegedUser(JNIEnv *env, jobject obj)
{
	return (geteuid() == 0);
}
