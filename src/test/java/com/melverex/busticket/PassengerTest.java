package com.melverex.busticket;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.greendao.DaoMaster;
import com.melverex.busticket.greendao.Passenger;
import com.melverex.busticket.view.impl.AddPassengerActivity;
import com.melverex.busticket.view.impl.EditPassengerActivity;
import com.melverex.busticket.view.impl.FillOrderActivity;
import com.melverex.busticket.view.impl.PassengerManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static com.melverex.busticket.BookingTest.chooseBus;
import static com.melverex.busticket.BookingTest.open;
import static com.melverex.busticket.BookingTest.row;
import static com.melverex.busticket.BookingTest.savePassenger;
import static com.melverex.busticket.BookingTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order's passengers: picked from the saved ones, added, edited and deleted (greenDAO).
 */
@Config(qualifiers = "h2000dp")
public class PassengerTest extends AppTestBase {

    @Before
    public void resetScreens() {
        ReflectionHelpers.setStaticField(PassengerManagerActivity.class, "editing", false);
    }

    static String name(PassengerManagerActivity manager, int position) {
        return ((TextView) row(manager, R.id.passenger_manager_list, position)
                .findViewById(R.id.item_passenger_manager_name)).getText().toString();
    }

    /** The stored name of a passenger, read through a new session (not the cached entity). */
    static String storedName(long id) {
        Passenger p = new DaoMaster(PublicData.getInstance().getDaoSession().getDatabase()).newSession()
                .getPassengerDao().load(id);
        return p == null ? null : p.getUserName();
    }

    @Test
    public void upToFiveSavedPassengersArePickedAndHandedToTheOrder() {
        String[][] saved = {{"张三", "110101199003071233"}, {"李四", "110101199003074565"},
                {"王五", "110101198511112228"}, {"赵六", "110101197010103337"},
                {"孙七", "110101200001014441"}, {"周八", "110101199505055559"}};
        for (String[] p : saved) {
            savePassenger(p[0], p[1]);
        }
        chooseBus(101, "07:30");
        FillOrderActivity form = open(FillOrderActivity.class);
        click(form, R.id.fill_order_add_passenger);
        PassengerManagerActivity manager = follow(form, PassengerManagerActivity.class);
        assertEquals(6, ((RecyclerView) manager.findViewById(R.id.passenger_manager_list)).getAdapter().getItemCount());
        assertEquals("周八", name(manager, 5));
        for (int i = 0; i < 6; i++) {
            row(manager, R.id.passenger_manager_list, i).performClick();
        }
        assertEquals("每次最多购买5张票", toast());
        assertFalse(((CheckBox) row(manager, R.id.passenger_manager_list, 5)
                .findViewById(R.id.item_passenger_manager_select)).isChecked());
        assertEquals(5, PublicData.getInstance().getTmpPassengersMap().size());

        // the ticks survive a trip to the edit and add screens
        row(manager, R.id.passenger_manager_list, 0).findViewById(R.id.item_passenger_manager_edit).performClick();
        EditPassengerActivity edit = follow(manager, EditPassengerActivity.class);
        assertEquals("张三", ((EditText) edit.findViewById(R.id.edit_passenger_name)).getText().toString());
        edit.onBackPressed();
        manager = follow(edit, PassengerManagerActivity.class);
        click(manager, R.id.passenger_manager_add);
        AddPassengerActivity add = follow(manager, AddPassengerActivity.class);
        add.onBackPressed();
        manager = follow(add, PassengerManagerActivity.class);
        row(manager, R.id.passenger_manager_list, 4).performClick();    // untick 孙七

        click(manager, R.id.passenger_manager_confirm);
        assertEquals(4, PublicData.getInstance().getSelectPassengersMap().size());
        form = follow(manager, FillOrderActivity.class);
        assertEquals(4, ((RecyclerView) form.findViewById(R.id.fill_order_passengers_list)).getAdapter().getItemCount());
        assertEquals("赵六", ((TextView) row(form, R.id.fill_order_passengers_list, 3)
                .findViewById(R.id.item_fill_order_passenger_name)).getText().toString());
    }

    @Test
    public void aNewPassengerNeedsAGoodNameAndIdCard() {
        AddPassengerActivity add = open(AddPassengerActivity.class);
        String[][] inputs = {{"Tom", "110101199003071233"}, {"张三", "110101199003071234"}, {"张三", "110101199003071233"}};
        String[] messages = {"请输入正确的姓名", "请输入正确的身份证号码", null};
        for (int i = 0; i < inputs.length; i++) {
            ((EditText) add.findViewById(R.id.add_passenger_name)).setText(inputs[i][0]);
            ((EditText) add.findViewById(R.id.add_passenger_code)).setText(inputs[i][1]);
            shadowOf(add).clickMenuItem(R.id.action_confirm);
            if (messages[i] != null) {
                assertEquals(messages[i], toast());
                assertEquals(0, PublicData.getInstance().getDaoSession().getPassengerDao().count());
            }
        }
        PassengerManagerActivity manager = follow(add, PassengerManagerActivity.class);
        assertEquals(1, PublicData.getInstance().getDaoSession().getPassengerDao().count());
        assertEquals("张三", name(manager, 0));
    }

    @Test
    public void aPassengerIsEditedAndDeleted() {
        Passenger p = savePassenger("张三", "110101199003071233");
        PublicData.getInstance().getTmpPassengersMap().put(p.getId(), p);
        PublicData.getInstance().setPassenger(p);
        EditPassengerActivity edit = open(EditPassengerActivity.class);
        assertEquals("110101199003071233", ((EditText) edit.findViewById(R.id.edit_passenger_code)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_passenger_name)).setText("张三丰");
        shadowOf(edit).clickMenuItem(R.id.action_confirm);
        assertEquals("张三丰", storedName(p.getId()));
        PassengerManagerActivity manager = follow(edit, PassengerManagerActivity.class);
        assertEquals("张三丰", name(manager, 0));

        row(manager, R.id.passenger_manager_list, 0).findViewById(R.id.item_passenger_manager_edit).performClick();
        edit = follow(manager, EditPassengerActivity.class);
        assertSame(p, PublicData.getInstance().getPassenger());
        click(edit, R.id.edit_passenger_delete);
        assertEquals(null, storedName(p.getId()));
        manager = follow(edit, PassengerManagerActivity.class);
        assertEquals(0, ((RecyclerView) manager.findViewById(R.id.passenger_manager_list)).getAdapter().getItemCount());
        assertEquals(0, PublicData.getInstance().getTmpPassengersMap().size());
    }
}
