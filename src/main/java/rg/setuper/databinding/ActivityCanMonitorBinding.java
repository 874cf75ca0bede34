/*
 * Exposes the views of the activity_can_monitor layout as typed final fields, so calling code can
 * reach each widget without doing its own id lookups. An instance is obtained either from inflate,
 * which inflates the layout and passes its root to bind, or from bind on a root view that already
 * exists. bind looks up every expected child id in a fixed order and stops at the first one it
 * cannot find, throwing a NullPointerException that names that id's resource name. Only when every
 * lookup succeeds does it call the private constructor, which stores the references and does
 * nothing else. By name, the fields cover send controls, a ten-row table with a header per column,
 * an error line, a title, a return button and layout guidelines.
 */
package rg.setuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rg.setuper.R;

/**
 * Holds one reference per required view in the layout. All fields are final and marked NonNull,
 * and that promise holds because the constructor is private and its only caller is bind, which
 * reaches it only after every lookup returned a view. An instance is a fixed snapshot of one
 * inflated view tree. If the layout is inflated again, the new tree needs a new binding, because
 * the fields of an old binding keep pointing at the old widgets.
 */
public final class ActivityCanMonitorBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot. bind obtains it by casting the view it was
   * given, so it is the caller's own view object and not a copy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under id button_send. bind types it as a ToggleButton, so if the layout places a
   * different widget class under that id, the failure is a ClassCastException rather than the
   * missing-view message.
   */
  @NonNull
  public final ToggleButton buttonSend;

  /**
   * Looked up under id button_send_mode. Like the other toggles, it is only stored here; whatever
   * reacts to its checked state is attached by the code that holds this binding.
   */
  @NonNull
  public final ToggleButton buttonSendMode;

  /**
   * Looked up under id button_type_id. It is the third and last ToggleButton, and bind checks it
   * right after the two send toggles.
   */
  @NonNull
  public final ToggleButton buttonTypeId;

  /**
   * Looked up under id clear_table_button. It is an ImageButton, the same widget class as
   * returnButton, so mixing up the two fields would still compile and would only show up at run
   * time.
   */
  @NonNull
  public final ImageButton clearTableButton;

  /**
   * Looked up under id editText_Send_canID. This field and the other send edit fields hold the
   * widgets only. Any parsing or range checks on their text are up to the caller, since nothing in
   * this class reads them.
   */
  @NonNull
  public final EditText editTextSendCanID;

  /**
   * Looked up under id editText_Send_Count. Its text is plain widget content; this class never
   * converts it to a number.
   */
  @NonNull
  public final EditText editTextSendCount;

  /**
   * Looked up under id editText_Send_DLC. Whatever rules tie this value to the data fields below
   * are left to the code that uses this binding.
   */
  @NonNull
  public final EditText editTextSendDLC;

  /**
   * The first of eight data edit fields, numbered 0 to 7 after the digit in their ids
   * (editText_Send_Data_0 to editText_Send_Data_7). Unlike the table cells below, each name
   * carries a single index, so editTextSendData5 simply maps to editText_Send_Data_5.
   */
  @NonNull
  public final EditText editTextSendData0;

  @NonNull
  public final EditText editTextSendData1;

  @NonNull
  public final EditText editTextSendData2;

  @NonNull
  public final EditText editTextSendData3;

  @NonNull
  public final EditText editTextSendData4;

  @NonNull
  public final EditText editTextSendData5;

  @NonNull
  public final EditText editTextSendData6;

  @NonNull
  public final EditText editTextSendData7;

  /**
   * Looked up under id editText_Send_Time. It is the last EditText that bind checks, and the cast
   * of the root to ConstraintLayout comes right after it.
   */
  @NonNull
  public final EditText editTextSendTime;

  /**
   * bind assigns this from the same rootView it casts for the rootView field, so it is the very
   * same object as getRoot(). It is a second name for the root, not a nested layout, and changes
   * made through either reference affect the same view.
   */
  @NonNull
  public final ConstraintLayout globalCamMonitorLayout;

  /**
   * Horizontal guideline 1 (id guideline_h_1). Guidelines are ConstraintLayout helpers that other
   * views are positioned against. They are bound like any other view, so removing one from the
   * layout makes bind throw even if no code reads the field.
   */
  @NonNull
  public final Guideline guidelineH1;

  @NonNull
  public final Guideline guidelineH2;

  @NonNull
  public final Guideline guidelineH3;

  /**
   * Guideline under id guideline_h_end. The H fields come from ids with an h, and the V fields
   * further down from ids with a v.
   */
  @NonNull
  public final Guideline guidelineHEnd;

  /**
   * Guideline under id guideline_h_start. bind looks it up after guideline_h_end, following the
   * order of the field declarations and not the start/end pairing.
   */
  @NonNull
  public final Guideline guidelineHStart;

  /**
   * First vertical guideline, id guideline_v_1. The guidelines are looked up together in one run,
   * between the root cast and the return button.
   */
  @NonNull
  public final Guideline guidelineV1;

  @NonNull
  public final Guideline guidelineV2;

  @NonNull
  public final Guideline guidelineVEnd;

  /**
   * Guideline under id guideline_v_start, the last of the guideline group that bind checks.
   */
  @NonNull
  public final Guideline guidelineVStart;

  /**
   * Looked up under id return_button. Its click handling is set by whoever holds the binding; this
   * class only hands out the reference.
   */
  @NonNull
  public final ImageButton returnButton;

  /**
   * The CAN id cell of table row 1 (id text_CANId_1). The rows are numbered 1 to 10, and the
   * fields run 1, 10, 2, …, 9, an alphabetic order, so position in this list is not row order. The
   * same pattern repeats for the Count, DLC, Time and TypeId columns.
   */
  @NonNull
  public final TextView textCANId1;

  /**
   * The CAN id cell of row 10 (id text_CANId_10). It comes right after row 1 because of the
   * alphabetic order, and bind checks it in that same position.
   */
  @NonNull
  public final TextView textCANId10;

  @NonNull
  public final TextView textCANId2;

  @NonNull
  public final TextView textCANId3;

  @NonNull
  public final TextView textCANId4;

  @NonNull
  public final TextView textCANId5;

  @NonNull
  public final TextView textCANId6;

  @NonNull
  public final TextView textCANId7;

  @NonNull
  public final TextView textCANId8;

  @NonNull
  public final TextView textCANId9;

  /**
   * Header cell of the CAN id column (id text_CANIdHdr). Each column has one such Hdr field,
   * looked up after that column's ten row cells.
   */
  @NonNull
  public final TextView textCANIdHdr;

  /**
   * Count cell of row 1 (id text_Count_1). Row 10 is textCount10, which follows directly, and rows
   * 2 to 9 come after it.
   */
  @NonNull
  public final TextView textCount1;

  @NonNull
  public final TextView textCount10;

  @NonNull
  public final TextView textCount2;

  @NonNull
  public final TextView textCount3;

  @NonNull
  public final TextView textCount4;

  @NonNull
  public final TextView textCount5;

  @NonNull
  public final TextView textCount6;

  @NonNull
  public final TextView textCount7;

  @NonNull
  public final TextView textCount8;

  @NonNull
  public final TextView textCount9;

  /**
   * Header cell of the Count column (id text_CountHdr).
   */
  @NonNull
  public final TextView textCountHdr;

  /**
   * DLC cell of row 1 (id text_DLC_1). The DLC column follows the same 1, 10, 2 … 9 ordering as
   * the other columns.
   */
  @NonNull
  public final TextView textDLC1;

  @NonNull
  public final TextView textDLC10;

  @NonNull
  public final TextView textDLC2;

  @NonNull
  public final TextView textDLC3;

  @NonNull
  public final TextView textDLC4;

  @NonNull
  public final TextView textDLC5;

  @NonNull
  public final TextView textDLC6;

  @NonNull
  public final TextView textDLC7;

  @NonNull
  public final TextView textDLC8;

  @NonNull
  public final TextView textDLC9;

  /**
   * Header cell of the DLC column (id text_DLCHdr).
   */
  @NonNull
  public final TextView textDLCHdr;

  /**
   * Data cells are named textData plus the row number plus the byte index, with the underscores of
   * the id dropped. So text_Data_1_0 becomes textData10, meaning row 1, byte 0, and not row 10.
   * Row 10 uses three digits: text_Data_10_0 becomes textData100.
   */
  @NonNull
  public final TextView textData10;

  /**
   * Row 10, byte 0 (id text_Data_10_0). The eight row-10 cells sit between textData10 and
   * textData11 because of the alphabetic order.
   */
  @NonNull
  public final TextView textData100;

  @NonNull
  public final TextView textData101;

  @NonNull
  public final TextView textData102;

  @NonNull
  public final TextView textData103;

  @NonNull
  public final TextView textData104;

  @NonNull
  public final TextView textData105;

  @NonNull
  public final TextView textData106;

  /**
   * Row 10, byte 7 (id text_Data_10_7). Compare it with textData17, which is row 1, byte 7. The
   * digit count tells the two apart: three digits always mean row 10, and two digits mean rows 1
   * to 9.
   */
  @NonNull
  public final TextView textData107;

  /**
   * Row 1, byte 1 (id text_Data_1_1), not row 11. Rows 1 to 9 each have bytes 0 to 7, and the last
   * digit is always the byte index.
   */
  @NonNull
  public final TextView textData11;

  @NonNull
  public final TextView textData12;

  @NonNull
  public final TextView textData13;

  @NonNull
  public final TextView textData14;

  @NonNull
  public final TextView textData15;

  @NonNull
  public final TextView textData16;

  @NonNull
  public final TextView textData17;

  /**
   * Row 2, byte 0 (id text_Data_2_0). From here to textData97 the rows go up in plain numeric
   * order, eight byte fields per row.
   */
  @NonNull
  public final TextView textData20;

  @NonNull
  public final TextView textData21;

  @NonNull
  public final TextView textData22;

  @NonNull
  public final TextView textData23;

  @NonNull
  public final TextView textData24;

  @NonNull
  public final TextView textData25;

  @NonNull
  public final TextView textData26;

  @NonNull
  public final TextView textData27;

  @NonNull
  public final TextView textData30;

  @NonNull
  public final TextView textData31;

  @NonNull
  public final TextView textData32;

  @NonNull
  public final TextView textData33;

  @NonNull
  public final TextView textData34;

  @NonNull
  public final TextView textData35;

  @NonNull
  public final TextView textData36;

  @NonNull
  public final TextView textData37;

  @NonNull
  public final TextView textData40;

  @NonNull
  public final TextView textData41;

  @NonNull
  public final TextView textData42;

  @NonNull
  public final TextView textData43;

  @NonNull
  public final TextView textData44;

  @NonNull
  public final TextView textData45;

  @NonNull
  public final TextView textData46;

  @NonNull
  public final TextView textData47;

  @NonNull
  public final TextView textData50;

  @NonNull
  public final TextView textData51;

  @NonNull
  public final TextView textData52;

  @NonNull
  public final TextView textData53;

  @NonNull
  public final TextView textData54;

  @NonNull
  public final TextView textData55;

  @NonNull
  public final TextView textData56;

  @NonNull
  public final TextView textData57;

  @NonNull
  public final TextView textData60;

  @NonNull
  public final TextView textData61;

  @NonNull
  public final TextView textData62;

  @NonNull
  public final TextView textData63;

  @NonNull
  public final TextView textData64;

  @NonNull
  public final TextView textData65;

  @NonNull
  public final TextView textData66;

  @NonNull
  public final TextView textData67;

  /**
   * Row 7, byte 0 (id text_Data_7_0). The same row-then-byte reading applies: textData75 is row 7,
   * byte 5.
   */
  @NonNull
  public final TextView textData70;

  @NonNull
  public final TextView textData71;

  @NonNull
  public final TextView textData72;

  @NonNull
  public final TextView textData73;

  @NonNull
  public final TextView textData74;

  @NonNull
  public final TextView textData75;

  @NonNull
  public final TextView textData76;

  @NonNull
  public final TextView textData77;

  @NonNull
  public final TextView textData80;

  @NonNull
  public final TextView textData81;

  @NonNull
  public final TextView textData82;

  @NonNull
  public final TextView textData83;

  @NonNull
  public final TextView textData84;

  @NonNull
  public final TextView textData85;

  @NonNull
  public final TextView textData86;

  @NonNull
  public final TextView textData87;

  @NonNull
  public final TextView textData90;

  @NonNull
  public final TextView textData91;

  @NonNull
  public final TextView textData92;

  @NonNull
  public final TextView textData93;

  @NonNull
  public final TextView textData94;

  @NonNull
  public final TextView textData95;

  @NonNull
  public final TextView textData96;

  /**
   * Row 9, byte 7 (id text_Data_9_7), the last data cell in declaration order, even though row 10
   * is numerically the last row.
   */
  @NonNull
  public final TextView textData97;

  /**
   * Header cell of the data column block (id text_DataHdr). It is a single header for all eight
   * byte cells of a row, not one header per byte.
   */
  @NonNull
  public final TextView textDataHdr;

  /**
   * Looked up under id text_error. It is a plain TextView like the table cells; this class neither
   * sets its text nor hides it.
   */
  @NonNull
  public final TextView textError;

  /**
   * Time cell of row 1 (id text_Time_1). Rows run 1, 10, 2 … 9, as in the other columns.
   */
  @NonNull
  public final TextView textTime1;

  @NonNull
  public final TextView textTime10;

  @NonNull
  public final TextView textTime2;

  @NonNull
  public final TextView textTime3;

  @NonNull
  public final TextView textTime4;

  @NonNull
  public final TextView textTime5;

  @NonNull
  public final TextView textTime6;

  @NonNull
  public final TextView textTime7;

  @NonNull
  public final TextView textTime8;

  @NonNull
  public final TextView textTime9;

  /**
   * Header cell of the Time column (id text_TimeHdr).
   */
  @NonNull
  public final TextView textTimeHdr;

  /**
   * Type id cell of row 1 (id text_TypeId_1). This column uses the same ordering of ten rows.
   */
  @NonNull
  public final TextView textTypeId1;

  @NonNull
  public final TextView textTypeId10;

  @NonNull
  public final TextView textTypeId2;

  @NonNull
  public final TextView textTypeId3;

  @NonNull
  public final TextView textTypeId4;

  @NonNull
  public final TextView textTypeId5;

  @NonNull
  public final TextView textTypeId6;

  @NonNull
  public final TextView textTypeId7;

  @NonNull
  public final TextView textTypeId8;

  @NonNull
  public final TextView textTypeId9;

  /**
   * Header cell of the type id column (id text_TypeIdHdr).
   */
  @NonNull
  public final TextView textTypeIdHdr;

  /**
   * Looked up under id textView_Send_canID. These textView_Send_ fields are TextViews paired by
   * name with the editText_Send_ fields above, one for the CAN id, count, DLC, data and time each.
   */
  @NonNull
  public final TextView textViewSendCanID;

  @NonNull
  public final TextView textViewSendCount;

  @NonNull
  public final TextView textViewSendDLC;

  /**
   * Only one of these TextViews exists for data, against eight data edit fields.
   */
  @NonNull
  public final TextView textViewSendData;

  @NonNull
  public final TextView textViewSendTime;

  /**
   * Looked up under id textView_title. It is the last view bind checks, so a layout that lacks
   * only this id gets through every earlier lookup before failing.
   */
  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so bind is the only way to build an instance. The parameters must stay in the same
   * order as the arguments in bind's return statement. Most of them share the type TextView, so if
   * two swap places the code still compiles and fields silently point at the wrong cells, which
   * the compiler cannot catch.
   */
  private ActivityCanMonitorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToggleButton buttonSend, @NonNull ToggleButton buttonSendMode,
      @NonNull ToggleButton buttonTypeId, @NonNull ImageButton clearTableButton,
      @NonNull EditText editTextSendCanID, @NonNull EditText editTextSendCount,
      @NonNull EditText editTextSendDLC, @NonNull EditText editTextSendData0,
      @NonNull EditText editTextSendData1, @NonNull EditText editTextSendData2,
      @NonNull EditText editTextSendData3, @NonNull EditText editTextSendData4,
      @NonNull EditText editTextSendData5, @NonNull EditText editTextSendData6,
      @NonNull EditText editTextSendData7, @NonNull EditText editTextSendTime,
      @NonNull ConstraintLayout globalCamMonitorLayout, @NonNull Guideline guidelineH1,
      @NonNull Guideline guidelineH2, @NonNull Guideline guidelineH3,
      @NonNull Guideline guidelineHEnd, @NonNull Guideline guidelineHStart,
      @NonNull Guideline guidelineV1, @NonNull Guideline guidelineV2,
      @NonNull Guideline guidelineVEnd, @NonNull Guideline guidelineVStart,
      @NonNull ImageButton returnButton, @NonNull TextView textCANId1,
      @NonNull TextView textCANId10, @NonNull TextView textCANId2, @NonNull TextView textCANId3,
      @NonNull TextView textCANId4, @NonNull TextView textCANId5, @NonNull TextView textCANId6,
      @NonNull TextView textCANId7, @NonNull TextView textCANId8, @NonNull TextView textCANId9,
      @NonNull TextView textCANIdHdr, @NonNull TextView textCount1, @NonNull TextView textCount10,
      @NonNull TextView textCount2, @NonNull TextView textCount3, @NonNull TextView textCount4,
      @NonNull TextView textCount5, @NonNull TextView textCount6, @NonNull TextView textCount7,
      @NonNull TextView textCount8, @NonNull TextView textCount9, @NonNull TextView textCountHdr,
      @NonNull TextView textDLC1, @NonNull TextView textDLC10, @NonNull TextView textDLC2,
      @NonNull TextView textDLC3, @NonNull TextView textDLC4, @NonNull TextView textDLC5,
      @NonNull TextView textDLC6, @NonNull TextView textDLC7, @NonNull TextView textDLC8,
      @NonNull TextView textDLC9, @NonNull TextView textDLCHdr, @NonNull TextView textData10,
      @NonNull TextView textData100, @NonNull TextView textData101, @NonNull TextView textData102,
      @NonNull TextView textData103, @NonNull TextView textData104, @NonNull TextView textData105,
      @NonNull TextView textData106, @NonNull TextView textData107, @NonNull TextView textData11,
      @NonNull TextView textData12, @NonNull TextView textData13, @NonNull TextView textData14,
      @NonNull TextView textData15, @NonNull TextView textData16, @NonNull TextView textData17,
      @NonNull TextView textData20, @NonNull TextView textData21, @NonNull TextView textData22,
      @NonNull TextView textData23, @NonNull TextView textData24, @NonNull TextView textData25,
      @NonNull TextView textData26, @NonNull TextView textData27, @NonNull TextView textData30,
      @NonNull TextView textData31, @NonNull TextView textData32, @NonNull TextView textData33,
      @NonNull TextView textData34, @NonNull TextView textData35, @NonNull TextView textData36,
      @NonNull TextView textData37, @NonNull TextView textData40, @NonNull TextView textData41,
      @NonNull TextView textData42, @NonNull TextView textData43, @NonNull TextView textData44,
      @NonNull TextView textData45, @NonNull TextView textData46, @NonNull TextView textData47,
      @NonNull TextView textData50, @NonNull TextView textData51, @NonNull TextView textData52,
      @NonNull TextView textData53, @NonNull TextView textData54, @NonNull TextView textData55,
      @NonNull TextView textData56, @NonNull TextView textData57, @NonNull TextView textData60,
      @NonNull TextView textData61, @NonNull TextView textData62, @NonNull TextView textData63,
      @NonNull TextView textData64, @NonNull TextView textData65, @NonNull TextView textData66,
      @NonNull TextView textData67, @NonNull TextView textData70, @NonNull TextView textData71,
      @NonNull TextView textData72, @NonNull TextView textData73, @NonNull TextView textData74,
      @NonNull TextView textData75, @NonNull TextView textData76, @NonNull TextView textData77,
      @NonNull TextView textData80, @NonNull TextView textData81, @NonNull TextView textData82,
      @NonNull TextView textData83, @NonNull TextView textData84, @NonNull TextView textData85,
      @NonNull TextView textData86, @NonNull TextView textData87, @NonNull TextView textData90,
      @NonNull TextView textData91, @NonNull TextView textData92, @NonNull TextView textData93,
      @NonNull TextView textData94, @NonNull TextView textData95, @NonNull TextView textData96,
      @NonNull TextView textData97, @NonNull TextView textDataHdr, @NonNull TextView textError,
      @NonNull TextView textTime1, @NonNull TextView textTime10, @NonNull TextView textTime2,
      @NonNull TextView textTime3, @NonNull TextView textTime4, @NonNull TextView textTime5,
      @NonNull TextView textTime6, @NonNull TextView textTime7, @NonNull TextView textTime8,
      @NonNull TextView textTime9, @NonNull TextView textTimeHdr, @NonNull TextView textTypeId1,
      @NonNull TextView textTypeId10, @NonNull TextView textTypeId2, @NonNull TextView textTypeId3,
      @NonNull TextView textTypeId4, @NonNull TextView textTypeId5, @NonNull TextView textTypeId6,
      @NonNull TextView textTypeId7, @NonNull TextView textTypeId8, @NonNull TextView textTypeId9,
      @NonNull TextView textTypeIdHdr, @NonNull TextView textViewSendCanID,
      @NonNull TextView textViewSendCount, @NonNull TextView textViewSendDLC,
      @NonNull TextView textViewSendData, @NonNull TextView textViewSendTime,
      @NonNull TextView textViewTitle) {
    // rootView and globalCamMonitorLayout receive the same object from bind, because bind casts
    // rootView twice.
    this.rootView = rootView;
    this.buttonSend = buttonSend;
    this.buttonSendMode = buttonSendMode;
    this.buttonTypeId = buttonTypeId;
    this.clearTableButton = clearTableButton;
    this.editTextSendCanID = editTextSendCanID;
    this.editTextSendCount = editTextSendCount;
    this.editTextSendDLC = editTextSendDLC;
    this.editTextSendData0 = editTextSendData0;
    this.editTextSendData1 = editTextSendData1;
    this.editTextSendData2 = editTextSendData2;
    this.editTextSendData3 = editTextSendData3;
    this.editTextSendData4 = editTextSendData4;
    this.editTextSendData5 = editTextSendData5;
    this.editTextSendData6 = editTextSendData6;
    this.editTextSendData7 = editTextSendData7;
    this.editTextSendTime = editTextSendTime;
    // Same reference as rootView. Keeping both fields lets callers use either name.
    this.globalCamMonitorLayout = globalCamMonitorLayout;
    this.guidelineH1 = guidelineH1;
    this.guidelineH2 = guidelineH2;
    this.guidelineH3 = guidelineH3;
    this.guidelineHEnd = guidelineHEnd;
    this.guidelineHStart = guidelineHStart;
    this.guidelineV1 = guidelineV1;
    this.guidelineV2 = guidelineV2;
    this.guidelineVEnd = guidelineVEnd;
    this.guidelineVStart = guidelineVStart;
    this.returnButton = returnButton;
    this.textCANId1 = textCANId1;
    this.textCANId10 = textCANId10;
    this.textCANId2 = textCANId2;
    this.textCANId3 = textCANId3;
    this.textCANId4 = textCANId4;
    this.textCANId5 = textCANId5;
    this.textCANId6 = textCANId6;
    this.textCANId7 = textCANId7;
    this.textCANId8 = textCANId8;
    this.textCANId9 = textCANId9;
    this.textCANIdHdr = textCANIdHdr;
    this.textCount1 = textCount1;
    this.textCount10 = textCount10;
    this.textCount2 = textCount2;
    this.textCount3 = textCount3;
    this.textCount4 = textCount4;
    this.textCount5 = textCount5;
    this.textCount6 = textCount6;
    this.textCount7 = textCount7;
    this.textCount8 = textCount8;
    this.textCount9 = textCount9;
    this.textCountHdr = textCountHdr;
    this.textDLC1 = textDLC1;
    this.textDLC10 = textDLC10;
    this.textDLC2 = textDLC2;
    this.textDLC3 = textDLC3;
    this.textDLC4 = textDLC4;
    this.textDLC5 = textDLC5;
    this.textDLC6 = textDLC6;
    this.textDLC7 = textDLC7;
    this.textDLC8 = textDLC8;
    this.textDLC9 = textDLC9;
    this.textDLCHdr = textDLCHdr;
    // Stores row 1, byte 0, not row 10. See the field comment for the naming rule.
    this.textData10 = textData10;
    // Stores row 10, byte 0. Its three-digit suffix is what sets it apart from the row-1 cells.
    this.textData100 = textData100;
    this.textData101 = textData101;
    this.textData102 = textData102;
    this.textData103 = textData103;
    this.textData104 = textData104;
    this.textData105 = textData105;
    this.textData106 = textData106;
    this.textData107 = textData107;
    this.textData11 = textData11;
    this.textData12 = textData12;
    this.textData13 = textData13;
    this.textData14 = textData14;
    this.textData15 = textData15;
    this.textData16 = textData16;
    this.textData17 = textData17;
    this.textData20 = textData20;
    this.textData21 = textData21;
    this.textData22 = textData22;
    this.textData23 = textData23;
    this.textData24 = textData24;
    this.textData25 = textData25;
    this.textData26 = textData26;
    this.textData27 = textData27;
    this.textData30 = textData30;
    this.textData31 = textData31;
    this.textData32 = textData32;
    this.textData33 = textData33;
    this.textData34 = textData34;
    this.textData35 = textData35;
    this.textData36 = textData36;
    this.textData37 = textData37;
    this.textData40 = textData40;
    this.textData41 = textData41;
    this.textData42 = textData42;
    this.textData43 = textData43;
    this.textData44 = textData44;
    this.textData45 = textData45;
    this.textData46 = textData46;
    this.textData47 = textData47;
    this.textData50 = textData50;
    this.textData51 = textData51;
    this.textData52 = textData52;
    this.textData53 = textData53;
    this.textData54 = textData54;
    this.textData55 = textData55;
    this.textData56 = textData56;
    this.textData57 = textData57;
    this.textData60 = textData60;
    this.textData61 = textData61;
    this.textData62 = textData62;
    this.textData63 = textData63;
    this.textData64 = textData64;
    this.textData65 = textData65;
    this.textData66 = textData66;
    this.textData67 = textData67;
    this.textData70 = textData70;
    this.textData71 = textData71;
    this.textData72 = textData72;
    this.textData73 = textData73;
    this.textData74 = textData74;
    this.textData75 = textData75;
    this.textData76 = textData76;
    this.textData77 = textData77;
    this.textData80 = textData80;
    this.textData81 = textData81;
    this.textData82 = textData82;
    this.textData83 = textData83;
    this.textData84 = textData84;
    this.textData85 = textData85;
    this.textData86 = textData86;
    this.textData87 = textData87;
    this.textData90 = textData90;
    this.textData91 = textData91;
    this.textData92 = textData92;
    this.textData93 = textData93;
    this.textData94 = textData94;
    this.textData95 = textData95;
    this.textData96 = textData96;
    this.textData97 = textData97;
    this.textDataHdr = textDataHdr;
    // Stores the text_error view. The constructor makes no calls on any view; it only copies the
    // references.
    this.textError = textError;
    this.textTime1 = textTime1;
    this.textTime10 = textTime10;
    this.textTime2 = textTime2;
    this.textTime3 = textTime3;
    this.textTime4 = textTime4;
    this.textTime5 = textTime5;
    this.textTime6 = textTime6;
    this.textTime7 = textTime7;
    this.textTime8 = textTime8;
    this.textTime9 = textTime9;
    this.textTimeHdr = textTimeHdr;
    this.textTypeId1 = textTypeId1;
    this.textTypeId10 = textTypeId10;
    this.textTypeId2 = textTypeId2;
    this.textTypeId3 = textTypeId3;
    this.textTypeId4 = textTypeId4;
    this.textTypeId5 = textTypeId5;
    this.textTypeId6 = textTypeId6;
    this.textTypeId7 = textTypeId7;
    this.textTypeId8 = textTypeId8;
    this.textTypeId9 = textTypeId9;
    this.textTypeIdHdr = textTypeIdHdr;
    this.textViewSendCanID = textViewSendCanID;
    this.textViewSendCount = textViewSendCount;
    this.textViewSendDLC = textViewSendDLC;
    this.textViewSendData = textViewSendData;
    this.textViewSendTime = textViewSendTime;
    // Last assignment. Once the constructor returns, every field is non-null, because bind
    // returned early through the missing-id path otherwise.
    this.textViewTitle = textViewTitle;
  }

  /**
   * Satisfies ViewBinding.getRoot. It returns the root cast to ConstraintLayout, which is what
   * callers typically pass to Activity.setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that inflates with no parent and without attaching. The root therefore gets
   * no layout params from a parent, and the caller must add it to the screen itself, for example
   * through setContentView.
   */
  @NonNull
  public static ActivityCanMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false keeps the three-argument overload from
    // reaching parent.addView, so no null parent is ever dereferenced on this path.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally adds it to parent. The parent is used during inflation for
   * layout params even when attachToParent is false. Precondition: if attachToParent is true,
   * parent must be non-null, or the addView call throws a NullPointerException.
   */
  @NonNull
  public static ActivityCanMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not passed to inflate. LayoutInflater.inflate with attach set
    // to true returns the parent instead of the inflated root, and bind would then search and cast
    // the wrong view. Inflating detached returns the layout's own root, and the attach is done by
    // hand below.
    View root = inflater.inflate(R.layout.activity_can_monitor, parent, false);
    // Attaching only after inflation returns keeps root pointing at the inflated layout in both
    // cases. When this branch runs, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // If any required id is missing from the inflated tree, bind throws here. The root may already
    // have been added to parent by then, and no binding is returned.
    return bind(root);
  }

  /**
   * Builds a binding from an existing root view. The root must be a ConstraintLayout and must
   * contain a view of the expected class under every id below. If the root is another class, the
   * cast throws a ClassCastException. If an id is absent, bind throws a NullPointerException that
   * names it.
   */
  @NonNull
  public static ActivityCanMonitorBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it is the first id that was not found,
    // which is what the error message below reports.
    int id;
    // A labeled block used in place of a chain of nested ifs: any failed lookup jumps straight
    // past the return to the error code after the block. Each id is assigned to id just before its
    // lookup, so the break always leaves the failing id in it.
    missingId: {
      // Ids are checked in field declaration order, so when several are missing, only the first in
      // this order is reported. Rearranging these blocks changes which id an error message names,
      // but not whether bind fails.
      id = R.id.button_send;
      // ViewBindings.findChildViewById is generic, so assigning its result to a ToggleButton casts
      // it. A view of another class under this id throws a ClassCastException, while an absent id
      // yields null and takes the break.
      ToggleButton buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.button_send_mode;
      ToggleButton buttonSendMode = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendMode == null) {
        break missingId;
      }

      id = R.id.button_type_id;
      ToggleButton buttonTypeId = ViewBindings.findChildViewById(rootView, id);
      if (buttonTypeId == null) {
        break missingId;
      }

      // The lookups are independent of one another; each searches from the same rootView, so no
      // earlier result influences a later one.
      id = R.id.clear_table_button;
      ImageButton clearTableButton = ViewBindings.findChildViewById(rootView, id);
      if (clearTableButton == null) {
        break missingId;
      }

      id = R.id.editText_Send_canID;
      EditText editTextSendCanID = ViewBindings.findChildViewById(rootView, id);
      if (editTextSendCanID == null) {
        break missingId;
      }

      id = R.id.editText_Send_Count;
      EditText editTextSendCount = ViewBindings.findChildViewById(rootView, id);
      if (editTextSendCount == null) {
        break missingId;
      }

      id = R.id.editText_Send_DLC;
      EditText editTextSendDLC = ViewBindings.findChildViewById(rootView, id);
      if (editTextSendDLC == null) {
        break missingId;
      }

      id = R.id.editText_Send_Data_0;
      EditText editTextSendData0 = ViewBindings.findChildViewById(rootView, id);
      if (editTextSendData0 == null) {
        break missingId;
      }

      id = R.id.editText_Send_Data_1;
      EditText editTextSendData1 = ViewBindings.findChildViewById(rootView, id);
      if (editTextSendData1 == null) {
        break missingId;
      }

      id = R.id.editText_Send_Data_2;
      EditText editTextSendData2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextSendData2 == null) {
        break missingId;
      }

      id = R.id.editText_Send_Data_3;
      EditText editTextSendData3 = ViewBindings.findChildViewById(rootView, id);
      if (editTextSendData3 == null) {
        break missingId;
      }

      id = R.id.editText_Send_Data_4;
      EditText editTextSendData4 = ViewBindings.findChildViewById(rootView, id);
      if (editTextSendData4 == null) {
        break missingId;
      }

      id = R.id.editText_Send_Data_5;
      EditText editTextSendData5 = ViewBindings.findChildViewById(rootView, id);
      if (editTextSendData5 == null) {
        break missingId;
      }

      id = R.id.editText_Send_Data_6;
      EditText editTextSendData6 = ViewBindings.findChildViewById(rootView, id);
      if (editTextSendData6 == null) {
        break missingId;
      }

      id = R.id.editText_Send_Data_7;
      EditText editTextSendData7 = ViewBindings.findChildViewById(rootView, id);
      if (editTextSendData7 == null) {
        break missingId;
      }

      id = R.id.editText_Send_Time;
      EditText editTextSendTime = ViewBindings.findChildViewById(rootView, id);
      if (editTextSendTime == null) {
        break missingId;
      }

      // No lookup or null check here: the root itself is this view. A root that is not a
      // ConstraintLayout fails at this cast with a ClassCastException, and only after the earlier
      // edit-field lookups have already succeeded.
      ConstraintLayout globalCamMonitorLayout = (ConstraintLayout) rootView;

      // Guidelines are checked the same way as visible widgets, so a layout without guideline_h_1
      // makes bind fail even though no code in this class uses it.
      id = R.id.guideline_h_1;
      Guideline guidelineH1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH1 == null) {
        break missingId;
      }

      id = R.id.guideline_h_2;
      Guideline guidelineH2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH2 == null) {
        break missingId;
      }

      id = R.id.guideline_h_3;
      Guideline guidelineH3 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH3 == null) {
        break missingId;
      }

      id = R.id.guideline_h_end;
      Guideline guidelineHEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHEnd == null) {
        break missingId;
      }

      id = R.id.guideline_h_start;
      Guideline guidelineHStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHStart == null) {
        break missingId;
      }

      id = R.id.guideline_v_1;
      Guideline guidelineV1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV1 == null) {
        break missingId;
      }

      id = R.id.guideline_v_2;
      Guideline guidelineV2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV2 == null) {
        break missingId;
      }

      id = R.id.guideline_v_end;
      Guideline guidelineVEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVEnd == null) {
        break missingId;
      }

      id = R.id.guideline_v_start;
      Guideline guidelineVStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVStart == null) {
        break missingId;
      }

      id = R.id.return_button;
      ImageButton returnButton = ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }

      // The CAN id column is checked in the order 1, 10, 2 … 9. For example, if both text_CANId_2
      // and text_CANId_10 are missing, the error names text_CANId_10 because it is looked up
      // first.
      id = R.id.text_CANId_1;
      TextView textCANId1 = ViewBindings.findChildViewById(rootView, id);
      if (textCANId1 == null) {
        break missingId;
      }

      id = R.id.text_CANId_10;
      TextView textCANId10 = ViewBindings.findChildViewById(rootView, id);
      if (textCANId10 == null) {
        break missingId;
      }

      id = R.id.text_CANId_2;
      TextView textCANId2 = ViewBindings.findChildViewById(rootView, id);
      if (textCANId2 == null) {
        break missingId;
      }

      id = R.id.text_CANId_3;
      TextView textCANId3 = ViewBindings.findChildViewById(rootView, id);
      if (textCANId3 == null) {
        break missingId;
      }

      id = R.id.text_CANId_4;
      TextView textCANId4 = ViewBindings.findChildViewById(rootView, id);
      if (textCANId4 == null) {
        break missingId;
      }

      id = R.id.text_CANId_5;
      TextView textCANId5 = ViewBindings.findChildViewById(rootView, id);
      if (textCANId5 == null) {
        break missingId;
      }

      id = R.id.text_CANId_6;
      TextView textCANId6 = ViewBindings.findChildViewById(rootView, id);
      if (textCANId6 == null) {
        break missingId;
      }

      id = R.id.text_CANId_7;
      TextView textCANId7 = ViewBindings.findChildViewById(rootView, id);
      if (textCANId7 == null) {
        break missingId;
      }

      id = R.id.text_CANId_8;
      TextView textCANId8 = ViewBindings.findChildViewById(rootView, id);
      if (textCANId8 == null) {
        break missingId;
      }

      id = R.id.text_CANId_9;
      TextView textCANId9 = ViewBindings.findChildViewById(rootView, id);
      if (textCANId9 == null) {
        break missingId;
      }

      // The header of each column is checked after its ten row cells.
      id = R.id.text_CANIdHdr;
      TextView textCANIdHdr = ViewBindings.findChildViewById(rootView, id);
      if (textCANIdHdr == null) {
        break missingId;
      }

      id = R.id.text_Count_1;
      TextView textCount1 = ViewBindings.findChildViewById(rootView, id);
      if (textCount1 == null) {
        break missingId;
      }

      id = R.id.text_Count_10;
      TextView textCount10 = ViewBindings.findChildViewById(rootView, id);
      if (textCount10 == null) {
        break missingId;
      }

      id = R.id.text_Count_2;
      TextView textCount2 = ViewBindings.findChildViewById(rootView, id);
      if (textCount2 == null) {
        break missingId;
      }

      id = R.id.text_Count_3;
      TextView textCount3 = ViewBindings.findChildViewById(rootView, id);
      if (textCount3 == null) {
        break missingId;
      }

      id = R.id.text_Count_4;
      TextView textCount4 = ViewBindings.findChildViewById(rootView, id);
      if (textCount4 == null) {
        break missingId;
      }

      id = R.id.text_Count_5;
      TextView textCount5 = ViewBindings.findChildViewById(rootView, id);
      if (textCount5 == null) {
        break missingId;
      }

      id = R.id.text_Count_6;
      TextView textCount6 = ViewBindings.findChildViewById(rootView, id);
      if (textCount6 == null) {
        break missingId;
      }

      id = R.id.text_Count_7;
      TextView textCount7 = ViewBindings.findChildViewById(rootView, id);
      if (textCount7 == null) {
        break missingId;
      }

      id = R.id.text_Count_8;
      TextView textCount8 = ViewBindings.findChildViewById(rootView, id);
      if (textCount8 == null) {
        break missingId;
      }

      id = R.id.text_Count_9;
      TextView textCount9 = ViewBindings.findChildViewById(rootView, id);
      if (textCount9 == null) {
        break missingId;
      }

      id = R.id.text_CountHdr;
      TextView textCountHdr = ViewBindings.findChildViewById(rootView, id);
      if (textCountHdr == null) {
        break missingId;
      }

      id = R.id.text_DLC_1;
      TextView textDLC1 = ViewBindings.findChildViewById(rootView, id);
      if (textDLC1 == null) {
        break missingId;
      }

      id = R.id.text_DLC_10;
      TextView textDLC10 = ViewBindings.findChildViewById(rootView, id);
      if (textDLC10 == null) {
        break missingId;
      }

      id = R.id.text_DLC_2;
      TextView textDLC2 = ViewBindings.findChildViewById(rootView, id);
      if (textDLC2 == null) {
        break missingId;
      }

      id = R.id.text_DLC_3;
      TextView textDLC3 = ViewBindings.findChildViewById(rootView, id);
      if (textDLC3 == null) {
        break missingId;
      }

      id = R.id.text_DLC_4;
      TextView textDLC4 = ViewBindings.findChildViewById(rootView, id);
      if (textDLC4 == null) {
        break missingId;
      }

      id = R.id.text_DLC_5;
      TextView textDLC5 = ViewBindings.findChildViewById(rootView, id);
      if (textDLC5 == null) {
        break missingId;
      }

      id = R.id.text_DLC_6;
      TextView textDLC6 = ViewBindings.findChildViewById(rootView, id);
      if (textDLC6 == null) {
        break missingId;
      }

      id = R.id.text_DLC_7;
      TextView textDLC7 = ViewBindings.findChildViewById(rootView, id);
      if (textDLC7 == null) {
        break missingId;
      }

      id = R.id.text_DLC_8;
      TextView textDLC8 = ViewBindings.findChildViewById(rootView, id);
      if (textDLC8 == null) {
        break missingId;
      }

      id = R.id.text_DLC_9;
      TextView textDLC9 = ViewBindings.findChildViewById(rootView, id);
      if (textDLC9 == null) {
        break missingId;
      }

      id = R.id.text_DLCHdr;
      TextView textDLCHdr = ViewBindings.findChildViewById(rootView, id);
      if (textDLCHdr == null) {
        break missingId;
      }

      // Example of the naming rule: id text_Data_1_0 (row 1, byte 0) goes into textData10.
      id = R.id.text_Data_1_0;
      TextView textData10 = ViewBindings.findChildViewById(rootView, id);
      if (textData10 == null) {
        break missingId;
      }

      // text_Data_10_0 (row 10, byte 0) goes into textData100. The row-10 cells are checked here,
      // between row 1 byte 0 and row 1 byte 1.
      id = R.id.text_Data_10_0;
      TextView textData100 = ViewBindings.findChildViewById(rootView, id);
      if (textData100 == null) {
        break missingId;
      }

      id = R.id.text_Data_10_1;
      TextView textData101 = ViewBindings.findChildViewById(rootView, id);
      if (textData101 == null) {
        break missingId;
      }

      id = R.id.text_Data_10_2;
      TextView textData102 = ViewBindings.findChildViewById(rootView, id);
      if (textData102 == null) {
        break missingId;
      }

      id = R.id.text_Data_10_3;
      TextView textData103 = ViewBindings.findChildViewById(rootView, id);
      if (textData103 == null) {
        break missingId;
      }

      id = R.id.text_Data_10_4;
      TextView textData104 = ViewBindings.findChildViewById(rootView, id);
      if (textData104 == null) {
        break missingId;
      }

      id = R.id.text_Data_10_5;
      TextView textData105 = ViewBindings.findChildViewById(rootView, id);
      if (textData105 == null) {
        break missingId;
      }

      id = R.id.text_Data_10_6;
      TextView textData106 = ViewBindings.findChildViewById(rootView, id);
      if (textData106 == null) {
        break missingId;
      }

      id = R.id.text_Data_10_7;
      TextView textData107 = ViewBindings.findChildViewById(rootView, id);
      if (textData107 == null) {
        break missingId;
      }

      // Back to row 1 for bytes 1 to 7 after the row-10 run. From here the rows go up in numeric
      // order through row 9.
      id = R.id.text_Data_1_1;
      TextView textData11 = ViewBindings.findChildViewById(rootView, id);
      if (textData11 == null) {
        break missingId;
      }

      id = R.id.text_Data_1_2;
      TextView textData12 = ViewBindings.findChildViewById(rootView, id);
      if (textData12 == null) {
        break missingId;
      }

      id = R.id.text_Data_1_3;
      TextView textData13 = ViewBindings.findChildViewById(rootView, id);
      if (textData13 == null) {
        break missingId;
      }

      id = R.id.text_Data_1_4;
      TextView textData14 = ViewBindings.findChildViewById(rootView, id);
      if (textData14 == null) {
        break missingId;
      }

      id = R.id.text_Data_1_5;
      TextView textData15 = ViewBindings.findChildViewById(rootView, id);
      if (textData15 == null) {
        break missingId;
      }

      id = R.id.text_Data_1_6;
      TextView textData16 = ViewBindings.findChildViewById(rootView, id);
      if (textData16 == null) {
        break missingId;
      }

      id = R.id.text_Data_1_7;
      TextView textData17 = ViewBindings.findChildViewById(rootView, id);
      if (textData17 == null) {
        break missingId;
      }

      id = R.id.text_Data_2_0;
      TextView textData20 = ViewBindings.findChildViewById(rootView, id);
      if (textData20 == null) {
        break missingId;
      }

      id = R.id.text_Data_2_1;
      TextView textData21 = ViewBindings.findChildViewById(rootView, id);
      if (textData21 == null) {
        break missingId;
      }

      id = R.id.text_Data_2_2;
      TextView textData22 = ViewBindings.findChildViewById(rootView, id);
      if (textData22 == null) {
        break missingId;
      }

      id = R.id.text_Data_2_3;
      TextView textData23 = ViewBindings.findChildViewById(rootView, id);
      if (textData23 == null) {
        break missingId;
      }

      id = R.id.text_Data_2_4;
      TextView textData24 = ViewBindings.findChildViewById(rootView, id);
      if (textData24 == null) {
        break missingId;
      }

      id = R.id.text_Data_2_5;
      TextView textData25 = ViewBindings.findChildViewById(rootView, id);
      if (textData25 == null) {
        break missingId;
      }

      id = R.id.text_Data_2_6;
      TextView textData26 = ViewBindings.findChildViewById(rootView, id);
      if (textData26 == null) {
        break missingId;
      }

      id = R.id.text_Data_2_7;
      TextView textData27 = ViewBindings.findChildViewById(rootView, id);
      if (textData27 == null) {
        break missingId;
      }

      id = R.id.text_Data_3_0;
      TextView textData30 = ViewBindings.findChildViewById(rootView, id);
      if (textData30 == null) {
        break missingId;
      }

      id = R.id.text_Data_3_1;
      TextView textData31 = ViewBindings.findChildViewById(rootView, id);
      if (textData31 == null) {
        break missingId;
      }

      id = R.id.text_Data_3_2;
      TextView textData32 = ViewBindings.findChildViewById(rootView, id);
      if (textData32 == null) {
        break missingId;
      }

      id = R.id.text_Data_3_3;
      TextView textData33 = ViewBindings.findChildViewById(rootView, id);
      if (textData33 == null) {
        break missingId;
      }

      id = R.id.text_Data_3_4;
      TextView textData34 = ViewBindings.findChildViewById(rootView, id);
      if (textData34 == null) {
        break missingId;
      }

      id = R.id.text_Data_3_5;
      TextView textData35 = ViewBindings.findChildViewById(rootView, id);
      if (textData35 == null) {
        break missingId;
      }

      id = R.id.text_Data_3_6;
      TextView textData36 = ViewBindings.findChildViewById(rootView, id);
      if (textData36 == null) {
        break missingId;
      }

      id = R.id.text_Data_3_7;
      TextView textData37 = ViewBindings.findChildViewById(rootView, id);
      if (textData37 == null) {
        break missingId;
      }

      id = R.id.text_Data_4_0;
      TextView textData40 = ViewBindings.findChildViewById(rootView, id);
      if (textData40 == null) {
        break missingId;
      }

      id = R.id.text_Data_4_1;
      TextView textData41 = ViewBindings.findChildViewById(rootView, id);
      if (textData41 == null) {
        break missingId;
      }

      id = R.id.text_Data_4_2;
      TextView textData42 = ViewBindings.findChildViewById(rootView, id);
      if (textData42 == null) {
        break missingId;
      }

      id = R.id.text_Data_4_3;
      TextView textData43 = ViewBindings.findChildViewById(rootView, id);
      if (textData43 == null) {
        break missingId;
      }

      id = R.id.text_Data_4_4;
      TextView textData44 = ViewBindings.findChildViewById(rootView, id);
      if (textData44 == null) {
        break missingId;
      }

      id = R.id.text_Data_4_5;
      TextView textData45 = ViewBindings.findChildViewById(rootView, id);
      if (textData45 == null) {
        break missingId;
      }

      id = R.id.text_Data_4_6;
      TextView textData46 = ViewBindings.findChildViewById(rootView, id);
      if (textData46 == null) {
        break missingId;
      }

      id = R.id.text_Data_4_7;
      TextView textData47 = ViewBindings.findChildViewById(rootView, id);
      if (textData47 == null) {
        break missingId;
      }

      id = R.id.text_Data_5_0;
      TextView textData50 = ViewBindings.findChildViewById(rootView, id);
      if (textData50 == null) {
        break missingId;
      }

      id = R.id.text_Data_5_1;
      TextView textData51 = ViewBindings.findChildViewById(rootView, id);
      if (textData51 == null) {
        break missingId;
      }

      id = R.id.text_Data_5_2;
      TextView textData52 = ViewBindings.findChildViewById(rootView, id);
      if (textData52 == null) {
        break missingId;
      }

      id = R.id.text_Data_5_3;
      TextView textData53 = ViewBindings.findChildViewById(rootView, id);
      if (textData53 == null) {
        break missingId;
      }

      id = R.id.text_Data_5_4;
      TextView textData54 = ViewBindings.findChildViewById(rootView, id);
      if (textData54 == null) {
        break missingId;
      }

      id = R.id.text_Data_5_5;
      TextView textData55 = ViewBindings.findChildViewById(rootView, id);
      if (textData55 == null) {
        break missingId;
      }

      id = R.id.text_Data_5_6;
      TextView textData56 = ViewBindings.findChildViewById(rootView, id);
      if (textData56 == null) {
        break missingId;
      }

      id = R.id.text_Data_5_7;
      TextView textData57 = ViewBindings.findChildViewById(rootView, id);
      if (textData57 == null) {
        break missingId;
      }

      id = R.id.text_Data_6_0;
      TextView textData60 = ViewBindings.findChildViewById(rootView, id);
      if (textData60 == null) {
        break missingId;
      }

      id = R.id.text_Data_6_1;
      TextView textData61 = ViewBindings.findChildViewById(rootView, id);
      if (textData61 == null) {
        break missingId;
      }

      id = R.id.text_Data_6_2;
      TextView textData62 = ViewBindings.findChildViewById(rootView, id);
      if (textData62 == null) {
        break missingId;
      }

      id = R.id.text_Data_6_3;
      TextView textData63 = ViewBindings.findChildViewById(rootView, id);
      if (textData63 == null) {
        break missingId;
      }

      id = R.id.text_Data_6_4;
      TextView textData64 = ViewBindings.findChildViewById(rootView, id);
      if (textData64 == null) {
        break missingId;
      }

      id = R.id.text_Data_6_5;
      TextView textData65 = ViewBindings.findChildViewById(rootView, id);
      if (textData65 == null) {
        break missingId;
      }

      id = R.id.text_Data_6_6;
      TextView textData66 = ViewBindings.findChildViewById(rootView, id);
      if (textData66 == null) {
        break missingId;
      }

      id = R.id.text_Data_6_7;
      TextView textData67 = ViewBindings.findChildViewById(rootView, id);
      if (textData67 == null) {
        break missingId;
      }

      id = R.id.text_Data_7_0;
      TextView textData70 = ViewBindings.findChildViewById(rootView, id);
      if (textData70 == null) {
        break missingId;
      }

      id = R.id.text_Data_7_1;
      TextView textData71 = ViewBindings.findChildViewById(rootView, id);
      if (textData71 == null) {
        break missingId;
      }

      id = R.id.text_Data_7_2;
      TextView textData72 = ViewBindings.findChildViewById(rootView, id);
      if (textData72 == null) {
        break missingId;
      }

      id = R.id.text_Data_7_3;
      TextView textData73 = ViewBindings.findChildViewById(rootView, id);
      if (textData73 == null) {
        break missingId;
      }

      id = R.id.text_Data_7_4;
      TextView textData74 = ViewBindings.findChildViewById(rootView, id);
      if (textData74 == null) {
        break missingId;
      }

      id = R.id.text_Data_7_5;
      TextView textData75 = ViewBindings.findChildViewById(rootView, id);
      if (textData75 == null) {
        break missingId;
      }

      id = R.id.text_Data_7_6;
      TextView textData76 = ViewBindings.findChildViewById(rootView, id);
      if (textData76 == null) {
        break missingId;
      }

      id = R.id.text_Data_7_7;
      TextView textData77 = ViewBindings.findChildViewById(rootView, id);
      if (textData77 == null) {
        break missingId;
      }

      id = R.id.text_Data_8_0;
      TextView textData80 = ViewBindings.findChildViewById(rootView, id);
      if (textData80 == null) {
        break missingId;
      }

      id = R.id.text_Data_8_1;
      TextView textData81 = ViewBindings.findChildViewById(rootView, id);
      if (textData81 == null) {
        break missingId;
      }

      id = R.id.text_Data_8_2;
      TextView textData82 = ViewBindings.findChildViewById(rootView, id);
      if (textData82 == null) {
        break missingId;
      }

      id = R.id.text_Data_8_3;
      TextView textData83 = ViewBindings.findChildViewById(rootView, id);
      if (textData83 == null) {
        break missingId;
      }

      id = R.id.text_Data_8_4;
      TextView textData84 = ViewBindings.findChildViewById(rootView, id);
      if (textData84 == null) {
        break missingId;
      }

      id = R.id.text_Data_8_5;
      TextView textData85 = ViewBindings.findChildViewById(rootView, id);
      if (textData85 == null) {
        break missingId;
      }

      id = R.id.text_Data_8_6;
      TextView textData86 = ViewBindings.findChildViewById(rootView, id);
      if (textData86 == null) {
        break missingId;
      }

      id = R.id.text_Data_8_7;
      TextView textData87 = ViewBindings.findChildViewById(rootView, id);
      if (textData87 == null) {
        break missingId;
      }

      id = R.id.text_Data_9_0;
      TextView textData90 = ViewBindings.findChildViewById(rootView, id);
      if (textData90 == null) {
        break missingId;
      }

      id = R.id.text_Data_9_1;
      TextView textData91 = ViewBindings.findChildViewById(rootView, id);
      if (textData91 == null) {
        break missingId;
      }

      id = R.id.text_Data_9_2;
      TextView textData92 = ViewBindings.findChildViewById(rootView, id);
      if (textData92 == null) {
        break missingId;
      }

      id = R.id.text_Data_9_3;
      TextView textData93 = ViewBindings.findChildViewById(rootView, id);
      if (textData93 == null) {
        break missingId;
      }

      id = R.id.text_Data_9_4;
      TextView textData94 = ViewBindings.findChildViewById(rootView, id);
      if (textData94 == null) {
        break missingId;
      }

      id = R.id.text_Data_9_5;
      TextView textData95 = ViewBindings.findChildViewById(rootView, id);
      if (textData95 == null) {
        break missingId;
      }

      id = R.id.text_Data_9_6;
      TextView textData96 = ViewBindings.findChildViewById(rootView, id);
      if (textData96 == null) {
        break missingId;
      }

      id = R.id.text_Data_9_7;
      TextView textData97 = ViewBindings.findChildViewById(rootView, id);
      if (textData97 == null) {
        break missingId;
      }

      id = R.id.text_DataHdr;
      TextView textDataHdr = ViewBindings.findChildViewById(rootView, id);
      if (textDataHdr == null) {
        break missingId;
      }

      // text_error is checked between the data header and the Time column. A layout without it
      // fails here, after every data cell has been found.
      id = R.id.text_error;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      // Time cells follow the same 1, 10, 2 … 9 check order as the other row columns.
      id = R.id.text_Time_1;
      TextView textTime1 = ViewBindings.findChildViewById(rootView, id);
      if (textTime1 == null) {
        break missingId;
      }

      id = R.id.text_Time_10;
      TextView textTime10 = ViewBindings.findChildViewById(rootView, id);
      if (textTime10 == null) {
        break missingId;
      }

      id = R.id.text_Time_2;
      TextView textTime2 = ViewBindings.findChildViewById(rootView, id);
      if (textTime2 == null) {
        break missingId;
      }

      id = R.id.text_Time_3;
      TextView textTime3 = ViewBindings.findChildViewById(rootView, id);
      if (textTime3 == null) {
        break missingId;
      }

      id = R.id.text_Time_4;
      TextView textTime4 = ViewBindings.findChildViewById(rootView, id);
      if (textTime4 == null) {
        break missingId;
      }

      id = R.id.text_Time_5;
      TextView textTime5 = ViewBindings.findChildViewById(rootView, id);
      if (textTime5 == null) {
        break missingId;
      }

      id = R.id.text_Time_6;
      TextView textTime6 = ViewBindings.findChildViewById(rootView, id);
      if (textTime6 == null) {
        break missingId;
      }

      id = R.id.text_Time_7;
      TextView textTime7 = ViewBindings.findChildViewById(rootView, id);
      if (textTime7 == null) {
        break missingId;
      }

      id = R.id.text_Time_8;
      TextView textTime8 = ViewBindings.findChildViewById(rootView, id);
      if (textTime8 == null) {
        break missingId;
      }

      id = R.id.text_Time_9;
      TextView textTime9 = ViewBindings.findChildViewById(rootView, id);
      if (textTime9 == null) {
        break missingId;
      }

      id = R.id.text_TimeHdr;
      TextView textTimeHdr = ViewBindings.findChildViewById(rootView, id);
      if (textTimeHdr == null) {
        break missingId;
      }

      // Type id cells, in the same order, followed by their header.
      id = R.id.text_TypeId_1;
      TextView textTypeId1 = ViewBindings.findChildViewById(rootView, id);
      if (textTypeId1 == null) {
        break missingId;
      }

      id = R.id.text_TypeId_10;
      TextView textTypeId10 = ViewBindings.findChildViewById(rootView, id);
      if (textTypeId10 == null) {
        break missingId;
      }

      id = R.id.text_TypeId_2;
      TextView textTypeId2 = ViewBindings.findChildViewById(rootView, id);
      if (textTypeId2 == null) {
        break missingId;
      }

      id = R.id.text_TypeId_3;
      TextView textTypeId3 = ViewBindings.findChildViewById(rootView, id);
      if (textTypeId3 == null) {
        break missingId;
      }

      id = R.id.text_TypeId_4;
      TextView textTypeId4 = ViewBindings.findChildViewById(rootView, id);
      if (textTypeId4 == null) {
        break missingId;
      }

      id = R.id.text_TypeId_5;
      TextView textTypeId5 = ViewBindings.findChildViewById(rootView, id);
      if (textTypeId5 == null) {
        break missingId;
      }

      id = R.id.text_TypeId_6;
      TextView textTypeId6 = ViewBindings.findChildViewById(rootView, id);
      if (textTypeId6 == null) {
        break missingId;
      }

      id = R.id.text_TypeId_7;
      TextView textTypeId7 = ViewBindings.findChildViewById(rootView, id);
      if (textTypeId7 == null) {
        break missingId;
      }

      id = R.id.text_TypeId_8;
      TextView textTypeId8 = ViewBindings.findChildViewById(rootView, id);
      if (textTypeId8 == null) {
        break missingId;
      }

      id = R.id.text_TypeId_9;
      TextView textTypeId9 = ViewBindings.findChildViewById(rootView, id);
      if (textTypeId9 == null) {
        break missingId;
      }

      id = R.id.text_TypeIdHdr;
      TextView textTypeIdHdr = ViewBindings.findChildViewById(rootView, id);
      if (textTypeIdHdr == null) {
        break missingId;
      }

      // The five textView_Send_ labels and the title are the last lookups before the instance is
      // built.
      id = R.id.textView_Send_canID;
      TextView textViewSendCanID = ViewBindings.findChildViewById(rootView, id);
      if (textViewSendCanID == null) {
        break missingId;
      }

      id = R.id.textView_Send_Count;
      TextView textViewSendCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewSendCount == null) {
        break missingId;
      }

      id = R.id.textView_Send_DLC;
      TextView textViewSendDLC = ViewBindings.findChildViewById(rootView, id);
      if (textViewSendDLC == null) {
        break missingId;
      }

      id = R.id.textView_Send_Data;
      TextView textViewSendData = ViewBindings.findChildViewById(rootView, id);
      if (textViewSendData == null) {
        break missingId;
      }

      id = R.id.textView_Send_Time;
      TextView textViewSendTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewSendTime == null) {
        break missingId;
      }

      // Final lookup. If it succeeds, control falls through to the constructor call and the code
      // after the block is skipped.
      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when every local above is non-null. The argument order must match the
      // constructor's parameter order exactly, since most arguments share the type TextView.
      // rootView is cast once more for the rootView field, so both root fields end up holding the
      // same object.
      return new ActivityCanMonitorBinding((ConstraintLayout) rootView, buttonSend, buttonSendMode,
          buttonTypeId, clearTableButton, editTextSendCanID, editTextSendCount, editTextSendDLC,
          editTextSendData0, editTextSendData1, editTextSendData2, editTextSendData3,
          editTextSendData4, editTextSendData5, editTextSendData6, editTextSendData7,
          editTextSendTime, globalCamMonitorLayout, guidelineH1, guidelineH2, guidelineH3,
          guidelineHEnd, guidelineHStart, guidelineV1, guidelineV2, guidelineVEnd, guidelineVStart,
          returnButton, textCANId1, textCANId10, textCANId2, textCANId3, textCANId4, textCANId5,
          textCANId6, textCANId7, textCANId8, textCANId9, textCANIdHdr, textCount1, textCount10,
          textCount2, textCount3, textCount4, textCount5, textCount6, textCount7, textCount8,
          textCount9, textCountHdr, textDLC1, textDLC10, textDLC2, textDLC3, textDLC4, textDLC5,
          textDLC6, textDLC7, textDLC8, textDLC9, textDLCHdr, textData10, textData100, textData101,
          textData102, textData103, textData104, textData105, textData106, textData107, textData11,
          textData12, textData13, textData14, textData15, textData16, textData17, textData20,
          textData21, textData22, textData23, textData24, textData25, textData26, textData27,
          textData30, textData31, textData32, textData33, textData34, textData35, textData36,
          textData37, textData40, textData41, textData42, textData43, textData44, textData45,
          textData46, textData47, textData50, textData51, textData52, textData53, textData54,
          textData55, textData56, textData57, textData60, textData61, textData62, textData63,
          textData64, textData65, textData66, textData67, textData70, textData71, textData72,
          textData73, textData74, textData75, textData76, textData77, textData80, textData81,
          textData82, textData83, textData84, textData85, textData86, textData87, textData90,
          textData91, textData92, textData93, textData94, textData95, textData96, textData97,
          textDataHdr, textError, textTime1, textTime10, textTime2, textTime3, textTime4,
          textTime5, textTime6, textTime7, textTime8, textTime9, textTimeHdr, textTypeId1,
          textTypeId10, textTypeId2, textTypeId3, textTypeId4, textTypeId5, textTypeId6,
          textTypeId7, textTypeId8, textTypeId9, textTypeIdHdr, textViewSendCanID,
          textViewSendCount, textViewSendDLC, textViewSendData, textViewSendTime, textViewTitle);
    }
    // Reached only through break missingId, with id holding the first id not found.
    // getResourceName turns it into the full name in package:type/entry form, so the message shows
    // the layout id rather than a bare integer. getResourceName itself throws
    // Resources.NotFoundException if the number is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception means a caller never receives a partly filled binding. For
    // example, a missing text_error would produce the message "Missing required view with ID: "
    // followed by that id's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
