/*
 * Listener contract for the VA-KB-C004 keypad, giving the codes passed to the click, joystick
 * down/up and rotation callbacks. OnRotation also receives a step count.
 */
package lib.j1939;

/**
 * Интерфейс обработки события нажатия клавиш пульта VA-KB-C004
 */
public interface OnVaKbC004 {
	
	int DIRECTION_UP = 11;
	int DIRECTION_DOWN = 12;
	int DIRECTION_LEFT = 13;
	int DIRECTION_RIGHT = 14;
	int DIRECTION_PRESS_DOWN = 15;
	
	int ROTATION_LEFT = 22;
	int ROTATION_RIGHT = 21;
	
	int KEY_HOME = 1;
	int KEY_BACK = 2;
	int KEY_WARN = 3;
	int KEY_NO_SOUND = 4;
	
	
	void OnDownJoystick(int code);
	
	void OnUpJoystick(int code);
	
	void OnClickKey(int code);
	
	void OnRotation(int code, int step);
	
}
