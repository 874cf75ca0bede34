/*
 * Manages the USB-CAN bridge on channel CAN1. initCanService gets the bridge once and removes four
 * hard extended mask filters. It then adds a standard filter with id and mask 0, registers the
 * receive callback and returns a status line. deInitCanService undoes this: it removes the id-0
 * filter, restores the same four filters and unregisters the callback. setFilter adds or removes a
 * single filter, and sendCanPacket sends a frame, both on CAN1.
 */
package rg.joystick;

import lib.rgprotocol.ServiceCan.ServiceCan;
import lib.rgprotocol.UsbCan.USBBridge;

public class CanService {

    private USBBridge usbBridge;
    private boolean serviceActive;

    public boolean isServiceActive(){
        return serviceActive;
    }

    /**
     * Returns an error line when no bridge is found, or a line with the bridge's vendor id,
     * product id and name on success. When a bridge is already held, it returns null and marks the
     * service inactive.
     */
    public String initCanService(ServiceCan.CanMonitorRxCallback canMonitorRxCallback){
        if (usbBridge == null) {
            usbBridge =  ServiceCan.getServiceCan().getUsbBridge();
            if(usbBridge == null){
                serviceActive = false;
                return "\tRG USB-bridge not found!!!";
            }
            usbBridge.delCANFilter(USBBridge.CAN1, USBBridge.CANMaskID.MASK,
                    0x02, 0x1FFFF0F0, USBBridge.CANExtID.EXTENSION, USBBridge.FilterMode.HARD);
            usbBridge.delCANFilter(USBBridge.CAN1, USBBridge.CANMaskID.MASK,
                    0x0A, 0x1FFFF0F0, USBBridge.CANExtID.EXTENSION, USBBridge.FilterMode.HARD);
            usbBridge.delCANFilter(USBBridge.CAN1, USBBridge.CANMaskID.MASK,
                    0x1FFF0002, 0x1FFFF0F0, USBBridge.CANExtID.EXTENSION, USBBridge.FilterMode.HARD);
            usbBridge.delCANFilter(USBBridge.CAN1, USBBridge.CANMaskID.MASK,
                    0x1FFF000A, 0x1FFFF0F0, USBBridge.CANExtID.EXTENSION, USBBridge.FilterMode.HARD);
            usbBridge.setCANFilter(USBBridge.CAN1, USBBridge.CANMaskID.MASK,
                    0x0, 0x0, USBBridge.CANExtID.NORMAL, USBBridge.FilterMode.HARD);
            // The callback is registered only after the filters change, so frames arrive under the
            // new filter set.
            ServiceCan.getServiceCan().setCanMonitorRxCallback(canMonitorRxCallback);
            serviceActive = true;
            return "\tRG USB-bridge connected. VID: " + usbBridge.getUsbDevice().getVendorId() +
                    " PID: " + usbBridge.getUsbDevice().getProductId() + "\t" +
                    " Name: " + usbBridge.getUsbDevice().getProductName();
        } else{
            serviceActive = false;
        }
        return null;
    }

    /**
     * Does nothing until initCanService has found a bridge. The extended flag selects EXTENSION or
     * NORMAL id mode for both add and remove.
     */
    public void setFilter(int idCan, int msk, boolean extended, boolean enable){
        if(usbBridge == null){
            return;
        }
        if(enable){
            usbBridge.setCANFilter(USBBridge.CAN1, USBBridge.CANMaskID.MASK,
                    idCan, msk,
                    extended ? USBBridge.CANExtID.EXTENSION : USBBridge.CANExtID.NORMAL,
                    USBBridge.FilterMode.HARD);
        } else{
            usbBridge.delCANFilter(USBBridge.CAN1, USBBridge.CANMaskID.MASK,
                    idCan, msk,
                    extended ? USBBridge.CANExtID.EXTENSION : USBBridge.CANExtID.NORMAL,
                    USBBridge.FilterMode.HARD);
        }
    }

    /**
     * Returns true once the four filters are restored and the callback cleared. It returns false
     * when no bridge is held or any bridge call throws, and in that case serviceActive ends up
     * true.
     */
    public boolean deInitCanService(){
        if(usbBridge != null) {

            try{
                usbBridge.delCANFilter(USBBridge.CAN1, USBBridge.CANMaskID.MASK,
                        0x0, 0x0, USBBridge.CANExtID.NORMAL, USBBridge.FilterMode.HARD);
                usbBridge.setCANFilter(USBBridge.CAN1, USBBridge.CANMaskID.MASK,
                        0x02, 0x1FFFF0F0, USBBridge.CANExtID.EXTENSION, USBBridge.FilterMode.HARD);
                usbBridge.setCANFilter(USBBridge.CAN1, USBBridge.CANMaskID.MASK,
                        0x0A, 0x1FFFF0F0, USBBridge.CANExtID.EXTENSION, USBBridge.FilterMode.HARD);
                usbBridge.setCANFilter(USBBridge.CAN1, USBBridge.CANMaskID.MASK,
                        0x1FFF0002, 0x1FFFF0F0, USBBridge.CANExtID.EXTENSION, USBBridge.FilterMode.HARD);
                usbBridge.setCANFilter(USBBridge.CAN1, USBBridge.CANMaskID.MASK,
                        0x1FFF000A, 0x1FFFF0F0, USBBridge.CANExtID.EXTENSION, USBBridge.FilterMode.HARD);
                ServiceCan.getServiceCan().setCanMonitorRxCallback(null);
                serviceActive = false;
                return true;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        }
        serviceActive = true;
        return false;
    }

    /**
     * Needs a bridge from initCanService first. The result is whatever the bridge reports for the
     * send.
     */
    public boolean sendCanPacket(int idCANValue, boolean extIdSend, byte[] byteBuffer){
        return usbBridge.sendCANPacket(USBBridge.CAN1, idCANValue, extIdSend ? USBBridge.CANExtID.EXTENSION : USBBridge.CANExtID.NORMAL, byteBuffer);
    }

}
