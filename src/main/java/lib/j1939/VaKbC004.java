package lib.j1939;

import java.util.ArrayList;

import lib.helpers.WatchDog;

import static lib.helpers.UtilityMain.checkBit;
import static lib.helpers.UtilityMain.resetBit;
import static lib.helpers.UtilityMain.setBit;

/**
 * Класс для работы с пультом VA-KB-C004
 * <p>
 * KEY_HOME = 1 <br>
 * KEY_BACK = 2 <br>
 * KEY_WARN = 3 <br>
 * KEY_NO_SOUND = 4 <br>
 * <p>
 * DIRECTION_UP = 11 <br>
 * DIRECTION_DOWN = 12 <br>
 * DIRECTION_LEFT = 13 <br>
 * DIRECTION_RIGHT = 14 <br>
 * DIRECTION_PRESS_DOWN = 15 <br>
 * <p>
 * ROTATION_LEFT = 22 <br>
 * ROTATION_RIGHT = 21 <br>
 */
public class VaKbC004{
	
	/**WatchDog класс слежения яск контроля связи*/
	private WatchDog watchDog;
	private ArrayList<OnVaKbC004> onVaKbC004List;
	private SubmitDataJoystick submitDataJoystick;

	/**
	 * bid идентификатор получения данных по протоколу CAN, задается в конструкторе или использует значение по умолчанию
	 */
	private int iDReceiveCAN;
	/**
	 * bid идентификатор получения данных по протоколу CAN для контроля связи с периферией, задается в конструкторе
	 */
	private int iDReceiveCanImpulse;
	/**
	 * bid идентификатор отправки данных по протоколу CAN, задается в конструкторе или использует значение по умолчанию
	 */
	private int iDSendCAN;
	/**
	 * bid идентификатор отправки данных периферии, задаетсчя в конструкторе или использует значение по умолчанию
	 */
	private int iDSendCanSet;

	/**Признак наличия связи с пультом*/
	private boolean joystickWork;
	private int oldValueRotation = 0;
	/**Хранилище нападиста клавиш на последней итерации*/
	private int oldKeyData = 0;
	/**Хранилище нападиста стика на последней итерации*/
	private int oldDirectionData = 0;
	
	private int outData = 0;
	
	public VaKbC004(){
		// The defaults are receive 0x18a, impulse 0x9a, send 0x19a and set 0x7ff.
		this(0x18a, 0x9a, 0x19a, 0x7ff);
	}
	
	
	/**
	 * @param iDReceiveCAN - id протокола, для камманд и ручек
	 * @param iDReceiveCanImpulse - id контроля связи
	 * @param iDSendCAN - id передачи
	 * @param iDSendCanSet - id установки параметров
	 */
	public VaKbC004(int iDReceiveCAN, int iDReceiveCanImpulse, int iDSendCAN, int iDSendCanSet){
		this.iDReceiveCAN = iDReceiveCAN;
		this.iDReceiveCanImpulse = iDReceiveCanImpulse;
		this.iDSendCAN = iDSendCAN;
		this.iDSendCanSet = iDSendCanSet;
		// This must run after the fields are set, because the outgoing frame captures iDSendCAN.
		initClass();
	}



	public int getIDReceiveCAN(){
		return iDReceiveCAN;
	}

	public int getIDReceiveCanImpulse(){
		return iDReceiveCanImpulse;
	}

	private void initClass(){
		onVaKbC004List = new ArrayList<>();
		// joystickWork stays false until the first impulse frame and drops back to false when the
		// watchdog callback runs.
		watchDog = new WatchDog(3, () -> {
			joystickWork = false;
		});
		submitDataJoystick = new SubmitDataJoystick(iDSendCAN, false);
	}
	
	public void setOnVaKbC004(OnVaKbC004 onVaKbC004){
		onVaKbC004List.add(onVaKbC004);
	}
	
	/**
	 * Обработчик срелки-вызов любого обработчика пульта
	 * @param id - id от которого принята информация
	 * @param data - данные
	 */
	public void signalHandler(int id, int[] data){
		// The impulse ID is tested first. If both IDs are equal, control frames are never decoded.
		if(id == iDReceiveCanImpulse){
			watchDog.resetWatchDog(() -> {
				if(!joystickWork){
					joystickWork = true;
				}
			});
		} else if(id == iDReceiveCAN){
			rotationHandler(data);
			keyHandler(data);
			directionHandler(data);
		}
	}
	
	/**
	 * Обработчик ручки вправо или влево
	 */
	private void rotationHandler(int[] data){
		// A zero in data[2] means no rotation, and oldValueRotation keeps its value.
		if(data[2] == 0)
			return;
		int idRotation;
		int countClick;
		// 16-bit little-endian counter: data[0]=0x10 and data[1]=0x02 give 0x0210 = 528.
		int valueRotation = (data[0] & 0xff) | ((data[1] & 0xff) << 8);
		// 1 means right; any other nonzero value is treated as left.
		if(data[2] == 1){
			// вправо
			if (valueRotation >= oldValueRotation){
				countClick = valueRotation - oldValueRotation;
			} else {
				// The 16-bit counter wraps: old 65530 and new 4 give 65536+4-65530 = 10.
				countClick = ((65536 + valueRotation) - oldValueRotation);
			}

			idRotation = OnVaKbC004.ROTATION_RIGHT;
		} else {
			// влево
			countClick = (valueRotation >= oldValueRotation ? (65536 + oldValueRotation) : oldValueRotation) - valueRotation;
			idRotation = OnVaKbC004.ROTATION_LEFT;
		}
		// oldValueRotation starts at 0, so the first counted step is measured from 0.
		oldValueRotation = valueRotation;
		for(OnVaKbC004 onVaKbC004 : onVaKbC004List){
			onVaKbC004.OnRotation(idRotation, countClick);
		}
	}
	
	/**
	 * Обработчик нажатия кнопок
	 */
	private void keyHandler(int[] data){
		// Key codes double as bit indices in data[3]. A click fires on release, as in CimFj90CAN.
		if(checkBit(OnVaKbC004.KEY_HOME, oldKeyData) && (!checkBit(OnVaKbC004.KEY_HOME, data[3]))){
			for(OnVaKbC004 onVaKbC004 : onVaKbC004List){
				onVaKbC004.OnClickKey(OnVaKbC004.KEY_HOME);
			}
		}
		if(checkBit(OnVaKbC004.KEY_BACK, oldKeyData) && (!checkBit(OnVaKbC004.KEY_BACK, data[3]))){
			for(OnVaKbC004 onVaKbC004 : onVaKbC004List){
				onVaKbC004.OnClickKey(OnVaKbC004.KEY_BACK);
			}
		}
		if(checkBit(OnVaKbC004.KEY_WARN, oldKeyData) && (!checkBit(OnVaKbC004.KEY_WARN, data[3]))){
			for(OnVaKbC004 onVaKbC004 : onVaKbC004List){
				onVaKbC004.OnClickKey(OnVaKbC004.KEY_WARN);
			}
		}
		if(checkBit(OnVaKbC004.KEY_NO_SOUND, oldKeyData) && (!checkBit(OnVaKbC004.KEY_NO_SOUND, data[3]))){
			for(OnVaKbC004 onVaKbC004 : onVaKbC004List){
				onVaKbC004.OnClickKey(OnVaKbC004.KEY_NO_SOUND);
			}
		}

		oldKeyData = data[3];
	}
	
	/**
	 * Обработчик нажатия стрелок
	 */
	private void directionHandler(int[] data){
		if(!checkBit(OnVaKbC004.KEY_HOME, oldDirectionData) && (checkBit(OnVaKbC004.KEY_HOME, data[4]))){
			for(OnVaKbC004 onVaKbC004 : onVaKbC004List){
				onVaKbC004.OnDownJoystick(OnVaKbC004.DIRECTION_UP);
			}
		}
		else if((checkBit(OnVaKbC004.KEY_HOME, oldDirectionData)) && (!checkBit(OnVaKbC004.KEY_HOME, data[4]))){
			for(OnVaKbC004 onVaKbC004 : onVaKbC004List){
				onVaKbC004.OnUpJoystick(OnVaKbC004.DIRECTION_UP);
			}
		}

		if(!checkBit(OnVaKbC004.KEY_BACK, oldDirectionData) && (checkBit(OnVaKbC004.KEY_BACK, data[4]))){
			for(OnVaKbC004 onVaKbC004 : onVaKbC004List){
				onVaKbC004.OnDownJoystick(OnVaKbC004.DIRECTION_DOWN);
			}
		}
		else if((checkBit(OnVaKbC004.KEY_BACK, oldDirectionData)) && (!checkBit(OnVaKbC004.KEY_BACK, data[4]))){
			for(OnVaKbC004 onVaKbC004 : onVaKbC004List){
				onVaKbC004.OnUpJoystick(OnVaKbC004.DIRECTION_DOWN);
			}
		}

		if(!checkBit(OnVaKbC004.KEY_WARN, oldDirectionData) && (checkBit(OnVaKbC004.KEY_WARN, data[4]))){
			for(OnVaKbC004 onVaKbC004 : onVaKbC004List){
				onVaKbC004.OnDownJoystick(OnVaKbC004.DIRECTION_LEFT);
			}
		}
		else if((checkBit(OnVaKbC004.KEY_WARN, oldDirectionData)) && (!checkBit(OnVaKbC004.KEY_WARN, data[4]))){
			for(OnVaKbC004 onVaKbC004 : onVaKbC004List){
				onVaKbC004.OnUpJoystick(OnVaKbC004.DIRECTION_LEFT);
			}
		}

		if(!checkBit(OnVaKbC004.KEY_NO_SOUND, oldDirectionData) && (checkBit(OnVaKbC004.KEY_NO_SOUND, data[4]))) {
			for(OnVaKbC004 onVaKbC004 : onVaKbC004List){
				onVaKbC004.OnDownJoystick(OnVaKbC004.DIRECTION_RIGHT);
			}
		}
		else if((checkBit(OnVaKbC004.KEY_NO_SOUND, oldDirectionData)) && (!checkBit(OnVaKbC004.KEY_NO_SOUND, data[4]))){
			for(OnVaKbC004 onVaKbC004 : onVaKbC004List){
				onVaKbC004.OnUpJoystick(OnVaKbC004.DIRECTION_RIGHT);
			}
		}

		if(!checkBit(5, oldDirectionData) && (checkBit(5, data[4]))){
			for(OnVaKbC004 onVaKbC004 : onVaKbC004List){
				onVaKbC004.OnDownJoystick(OnVaKbC004.DIRECTION_PRESS_DOWN);
			}
		} else if((checkBit(5, oldDirectionData)) && (!checkBit(5, data[4]))){
			for(OnVaKbC004 onVaKbC004 : onVaKbC004List){
				onVaKbC004.OnUpJoystick(OnVaKbC004.DIRECTION_PRESS_DOWN);
			}
		}

		oldDirectionData = data[4];
	}
	
	/**
	 * @return выходной массив, первой ячейкой: <br>
	 * 1 - лампа домой, <br>
	 * 2 - лампа назад, <br>
	 * 3 - лампа Предупреждение, <br>
	 * 4 - лампа Без звука <br>
	 *
	 * @param light - ВКЛ/ВЫКЛ
	 */
	public SubmitDataJoystick lightLampHome(boolean light){
		// outData persists across calls, so each lamp method keeps the other lamp bits.
		if(light) outData = setBit(OnVaKbC004.KEY_HOME, outData); 
		else outData = resetBit(OnVaKbC004.KEY_HOME, outData);
		// Every lamp method returns the same object with a fresh one-element array. An earlier
		// returned reference therefore sees later changes.
		submitDataJoystick.data = new int[]{outData};
		return submitDataJoystick;
	}

	public SubmitDataJoystick lightLampBack(boolean light){
		if(light) outData = setBit(OnVaKbC004.KEY_BACK, outData);
		else outData = resetBit(OnVaKbC004.KEY_BACK, outData);
		submitDataJoystick.data = new int[]{outData};
		return submitDataJoystick;
	}

	public SubmitDataJoystick lightLampWarn(boolean light){
		if(light) outData = setBit(OnVaKbC004.KEY_WARN, outData);
		else outData = resetBit(OnVaKbC004.KEY_WARN, outData);
		submitDataJoystick.data = new int[]{outData};
		return submitDataJoystick;
	}

	public SubmitDataJoystick lightLampNoSound(boolean light){
		if(light) outData = setBit(OnVaKbC004.KEY_NO_SOUND, outData);
		else outData = resetBit(OnVaKbC004.KEY_NO_SOUND, outData);
		submitDataJoystick.data = new int[]{outData};
		return submitDataJoystick;
	}
	
	public SubmitDataJoystick lightAllLamp(boolean light){
		// This overwrites all lamp bits at once: 0xf is binary 1111, and 0 clears everything.
		if(light) outData = 0xf;
		else outData = 0x0;
		submitDataJoystick.data = new int[]{outData};
		return submitDataJoystick;
	}
}
