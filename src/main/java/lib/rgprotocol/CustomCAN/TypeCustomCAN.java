package lib.rgprotocol.CustomCAN;

/*
Сделана для того чтобы идентифицировать так же устройства для передачи
* */
public enum TypeCustomCAN {
    /**
     * Passed as the type argument of each OnNewDataCustomCAN callback.
     */
    NONE,
    CimFj90,//рулежка
    VaKbC004,//клавиатура
    C81_GE101173,//блок управления микрофоном
    AngleSensor//грейдер что то там
}
