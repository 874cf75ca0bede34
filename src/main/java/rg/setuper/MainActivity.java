/*
 * Draws a three-part arm (arrow, link1, link2) in side view, with a matching set of top-view
 * images, and keeps it in step with CAN traffic. Dragging a part clamps its angle, moves the base
 * of the next part, redraws the top view, and sends a target-angle frame while needSendTargetAngle
 * is above zero. A stand event sends an empty frame, resets the watchdogs and sets that counter to
 * 3. Incoming CAN frames set angles only while a part is untouched and its watchdog is idle, so
 * device values do not fight the user's drag. The tick handler shows the firmware version and
 * switches to AGPSimpleActivity for "AGP Simple " firmware.
 */
package rg.setuper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import lib.helpers.WatchDog;

import rg.Controls.InteractLink;
import rg.Math.Link;
import rg.Math.Vector2d;
import rg.RgProtocol.MainRG;

public class MainActivity extends MainRG {

    // === view ===
    View                hubArrow,  hubLink1,  hubLink2,  topArrow,  topLink1,  topLink2;
    /**
     * top is a separate draggable control; its angle is used as the rotation of every top-view
     * image.
     */
    InteractLink        arrow,     link1,     link2,     top;
    // === logic ===
    WatchDog            arrowTimer, link1Timer, link2Timer;
    // === state ===
    int                 needSendTargetAngle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        ((TextView)findViewById(R.id.textVersionSoftware))
                .setText(strVersionSoft);

        initRgProtocol();
        // The angle ids are registered before binding, which builds the bridge's filters from them.
        initGraph();
        boolean result = doBindService();

        if(!result){
            ( (TextView)findViewById(R.id.textVersion) )
                    .setText("РГСервис не доступен!");
        }
        else {
            startVisualLoop();
        }
    }

    void initGraph () {

        // The same offset is passed to every InteractLink and used as the pivot of every top-view
        // image.
        Vector2d offsetPivot = new Vector2d(40.0, 40.0); //задаем точку вращения
        Vector2d viewSize    = new Vector2d(200.0, 0.0); //задаем размер звена

        // Первичная настрока контролов
        arrow = new InteractLink(
                findViewById(R.id.imageArrow),
                new Link(new Vector2d(130.0, 400.0), viewSize),
                offsetPivot
        );
        arrow.update();
        // Each part has its own watchdog, reset on touch and checked by the CAN handlers before
        // they accept an incoming angle.
        arrowTimer = new WatchDog(2);

        // link1 starts at arrow's end point, and link2 starts at link1's, forming the chain.
        link1 = new InteractLink(
                findViewById(R.id.imageLink1),
                new Link(arrow.getVectorEnd(), viewSize),
                offsetPivot
        );
        link1.update();
        link1Timer = new WatchDog(2);

        link2 = new InteractLink(
                findViewById(R.id.imageLink2),
                new Link(link1.getVectorEnd(), viewSize),
                offsetPivot
        );
        link2.update();
        link2Timer = new WatchDog(2);

        // top is anchored at its own point and not chained to the arm.
        top = new InteractLink(
                findViewById(R.id.imageTop),
                new Link(new Vector2d(130.0, 300.0), viewSize),
                offsetPivot
        );
        top.update();

        // Точки вращения видов сверху
        topArrow = findViewById(R.id.imageArrowTop);
        topArrow.setPivotX((float)offsetPivot.x);
        topArrow.setPivotY((float)offsetPivot.y);

        hubArrow = findViewById(R.id.imageArrowHub);
        hubArrow.setPivotX((float)offsetPivot.x);
        hubArrow.setPivotY((float)offsetPivot.y);

        topLink1 = findViewById(R.id.imageLink1Top);
        topLink1.setPivotX((float)offsetPivot.x);
        topLink1.setPivotY((float)offsetPivot.y);

        hubLink1 = findViewById(R.id.imageLink1Hub);
        hubLink1.setPivotX((float)offsetPivot.x);
        hubLink1.setPivotY((float)offsetPivot.y);

        topLink2 = findViewById(R.id.imageLink2Top);
        topLink2.setPivotX((float)offsetPivot.x);
        topLink2.setPivotY((float)offsetPivot.y);

        hubLink2 = findViewById(R.id.imageLink2Hub);
        hubLink2.setPivotX((float)offsetPivot.x);
        hubLink2.setPivotY((float)offsetPivot.y);

        // Добавляем CallBacks
        top.setOnMoveListener((vector, angle) -> {
            // Clamps yaw to ±70°, then redraws with the clamped value read back through getAngle.
            double maxTopAngle = Math.toRadians(70);
            if(angle> maxTopAngle) top.setAngle(maxTopAngle);
            else if(angle< -maxTopAngle) top.setAngle(-maxTopAngle);
            updateTopArrow(vector, top.getAngle());
        });

        arrow.setOnMoveListener((vector, angle) -> {
            // Arrow is kept between -115° and -60°. The sent value is degrees + 90, capped at 85,
            // so -90° sends 0 and -60° sends 30.
            double maxArrowAngle = Math.toRadians(-60);
            double minArrowAngle = Math.toRadians(-115);
            if(angle>maxArrowAngle) arrow.setAngle(maxArrowAngle);
            else if(angle<minArrowAngle) arrow.setAngle(minArrowAngle);

            // Moves link1's base to the arrow's new end so the chain follows.
            link1.transform(arrow.getVectorEnd());
            updateTopArrow(offsetPivot, top.getAngle());
            if (needSendTargetAngle > 0)
                sendTargetAngle(0x18FF2A32,
                        Math.min(
                                Math.toDegrees(arrow.getAngle()) + 90,
                                85)
                );
        });
        arrow.setOnStandListener ((vector, angle) -> {
            sendCanPackage(0x18FE3222, true, new byte [] {});
            arrowTimer.resetWatchDog();
            link1Timer.resetWatchDog();
            link2Timer.resetWatchDog();
            needSendTargetAngle = 3;
        });

        link1.setOnMoveListener((vector, angle) -> {
            double maxUpAngle = Math.toRadians(90);
            double maxDownAngle = Math.toRadians(40);
            double baseVector= arrow.getAngle();

            // link1's angle relative to arrow is kept between 40° and 90°; with arrow at -90°,
            // link1 may range from -50° to 0°.
            if (angle-baseVector>maxUpAngle) link1.setAngle(baseVector +maxUpAngle);
            else if (angle-baseVector<maxDownAngle) link1.setAngle(baseVector +maxDownAngle);

            link2.transform(link1.getVectorEnd());
            // The top-view start of link1 is the arrow's 210 length shortened by cos(arrow angle),
            // rotated by yaw and offset by top's base.
            updateTopLink1(new Vector2d(210.0,0.0).mul(Math.cos(arrow.getAngle())).rotate(top.getAngle()).add(top.getVectorBegin()),top.getAngle());
            if (needSendTargetAngle > 0)
                sendTargetAngle(0x18FF2A33,
                        Math.min(Math.toDegrees(link1.getAngle()), 85)
                );
        });
        link1.setOnStandListener ((vector, angle) -> {
            sendCanPackage(0x18FE3322, true,new byte [] {});
            link1Timer.resetWatchDog();
            link2Timer.resetWatchDog();
            needSendTargetAngle = 3;
        });

        link2.setOnMoveListener((vector, angle) -> {
            double maxUpAngle = Math.toRadians(105);
            double maxDownAngle = Math.toRadians(65);
            double baseVector= link1.getAngle();

            if (angle-baseVector>maxUpAngle) link2.setAngle(baseVector +maxUpAngle);
            else if (angle-baseVector<maxDownAngle) link2.setAngle(baseVector +maxDownAngle);

            // Sets top's Z angle from the horizontal reach from arrow's base to link2's end,
            // divided by 630, three times the 210 used per part in the top view; a reach of 315
            // gives 60°.
            top.setAngleZ(Math.acos(
                   (link2.getVectorEnd().x - arrow.getVectorBegin().x) / 630.0
            ));

            // Sums link1's and arrow's shortened top-view lengths plus top's base to get where
            // link2 starts in the top view.
            Vector2d l1 = new Vector2d(210.0,0.0).mul(Math.cos(link1.getAngle())).rotate(top.getAngle());
            Vector2d l2 = l1.add(new Vector2d(210.0, 0.0).mul(Math.cos(arrow.getAngle())).rotate(top.getAngle()).add(top.getVectorBegin()));
            updateTopLink2(l2, top.getAngle());
            // Decrementing here means arrow and link1 keep sending on each move until link2 has
            // moved three times.
            if (needSendTargetAngle > 0) {
                needSendTargetAngle--;
                // Sends link2's angle minus 90 degrees, capped at 85.
                sendTargetAngle(0x18FF2A34,
                        Math.min(
                                Math.toDegrees(link2.getAngle()) - 90,
                                85)
                );
            }
        });
        link2.setOnStandListener ((vector, angle) -> {
            sendCanPackage(0x18FE3022, true,new byte [] {});
            link2Timer.resetWatchDog();
            needSendTargetAngle = 3;
        });

        // Доабвляем CallBacks на CAN
        addCommonCan(0x18FF2022, 0x1FFFFFFF,
            (parameterId, bufCANdata) -> {
                // Ignores the frame while the user is dragging arrow or its watchdog is still
                // running after a touch.
                if (arrow.isTouch() || arrowTimer.inProcess()) return; //смотрим что бы можно было сменить состояние контрола

                // Subtracts 90 to undo the +90 offset used when arrow's target angle is sent.
                arrow.setAngle(Math.toRadians(
                    getPitchAngle(bufCANdata)
                    - 90
                ));
            })
        ;
        addCommonCan(0x18FF2023, 0x1FFFFFFF,
            (parameterId, bufCANdata) -> {
                if (link1.isTouch() || link1Timer.inProcess()) return;

                link1.setAngle(Math.toRadians(
                        getPitchAngle(bufCANdata)
                ));
            })
        ;
        addCommonCan(0x18FF2024, 0x1FFFFFFF,
            (parameterId, bufCANdata) -> {
                if (link2.isTouch() || link2Timer.inProcess()) return;

                link2.setAngle(Math.toRadians(
                        getPitchAngle(bufCANdata)
                        + 90
                ));
            })
        ;

        // Starts arrow at -90°, inside its allowed range.
        arrow.setAngle(Math.toRadians(-90));
    }

    /**
     * Rotation is given in degrees, and scaleX takes a cosine factor from the callers to shorten
     * an image that is tilted out of the top-view plane.
     */
    void transformation (View v, Vector2d position, double angle, double scale) {
        v.setTranslationX((float)position.x);
        v.setTranslationY((float)position.y);
        v.setRotation((float)Math.toDegrees(angle));
        v.setScaleX((float)scale);
    }

    /**
     * Redraws cascade down the chain: arrow calls updateTopLink1, which calls updateTopLink2, so
     * each part is placed from the end of the one before it.
     */
    void updateTopArrow(Vector2d offsetPivot, double angle) {
        transformation(topArrow, top.getVectorBegin().sum(top.getOffset().negative()), angle, Math.cos(arrow.getAngle()));
        transformation(hubArrow, top.getVectorBegin().sum(top.getOffset().negative()),angle,1);

        Vector2d l1 = new Vector2d(210.0,0.0).mul(Math.cos(arrow.getAngle())).rotate(angle).add(top.getVectorBegin());

        updateTopLink1(l1,angle);
    }
    void updateTopLink1(Vector2d baseVector, double angle) {
        transformation(topLink1, baseVector.sum(top.getOffset().negative()), angle, Math.cos(link1.getAngle()));
        transformation(hubLink1, baseVector.sum(link1.getOffset().negative()),angle,1);

        Vector2d l2 = new Vector2d(210.0,0.0).mul(Math.cos(link1.getAngle())).rotate(angle).add(baseVector);
        updateTopLink2(l2,angle);
    }
    void updateTopLink2(Vector2d baseVector, double angle) {
        transformation(topLink2, baseVector.sum(top.getOffset().negative()), angle, Math.cos(link2.getAngle()));
        transformation(hubLink2, baseVector.sum(link2.getOffset().negative()),angle,1);
    }

    void sendTargetAngle(int idCan, double angle) {
        // Clamps to ±85°, multiplies by 10 and writes a little-endian short into the first two
        // bytes of an 8-byte buffer whose other bytes stay zero; 30.25° becomes 302, bytes 0x2E
        // 0x01.
        ByteBuffer      bb = ByteBuffer.allocate(8);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putShort(
                (short)(
                (int)(Math.max(Math.min(angle, 85), -85) * 10)
                )
        );
        sendCanPackage(idCan, true, bb.array());
    }

    double getPitchAngle (byte [] dataCan) {
        // Reads a signed little-endian short at byte offset 2 and divides it by 10, so the frame
        // needs at least 4 bytes; bytes 0x84 0x03 give 900, which is 90.0°.
        ByteBuffer      bb = ByteBuffer.wrap(dataCan);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getShort(2) / 10.0;
    }

    @Override
    public void handleSetupEvent() {

    }

    @Override
    public void handleTickEvent() {

        // On a CAN error only the status text changes; the arm keeps its last angles.
        if (CAN_Error) {
            ( (TextView)findViewById(R.id.textVersion) )
                    .setText("Нет связи!");
        } else {
            if (versionController.getNewData()) {
                String firmwareUCVersion = versionController.getParam();
                ( (TextView)findViewById(R.id.textVersion) )
                        .setText(firmwareUCVersion);
                // The isFinishing check keeps a version update that arrives after finish from
                // starting a second AGPSimpleActivity.
                if (firmwareUCVersion.contains("AGP Simple ") && !isFinishing()) {
                    startActivity(new Intent(this, AGPSimpleActivity.class));
                    finish();
                }
            }
        }
    }
}
