/*
 * Callbacks for J1939 errors, start-up initialisation and new input data, plus constants IN1 to
 * IN24 that map to indices 0 to 23.
 */
package lib.rgprotocol.ServiceRgProtocol;

public interface RunIntoMainRG {
    public void j1939ErrorHandler(int PGN, int[] errData);
    public void sendInitAfterStartSystem();
    public void handlerAllNewInData();

    int IN1 = 0;
    int IN2 = 1;
    int IN3 = 2;
    int IN4 = 3;
    int IN5 = 4;
    int IN6 = 5;
    int IN7 = 6;
    int IN8 = 7;
    int IN9 = 8;
    int IN10 = 9;
    int IN11 = 10;
    int IN12 = 11;
    int IN13 = 12;
    int IN14 = 13;
    int IN15 = 14;
    int IN16 = 15;
    int IN17 = 16;
    int IN18 = 17;
    int IN19 = 18;
    int IN20 = 19;
    int IN21 = 20;
    int IN22 = 21;
    int IN23 = 22;
    int IN24 = 23;
}
