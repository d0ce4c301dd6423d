/*
 * Pins the lookup rules of the map's enum types: PlaceType is looked up by string id without
 * regard to case, including numeric ids, or by position, while the taxi node, transit node and
 * station types are looked up by fixed codes. Unknown codes and null give null rather than an
 * exception.
 */
package com.dalvavel.map.enums;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class EnumRulesTest {
    @Test
    public void placeTypeLooksUpByIdIgnoringCaseAndByPosition() {
        assertEquals(PlaceType.HOTEL, PlaceType.getPlaceType("HoTeL"));
        // The string is not matched against the constant names: TICKET is SHOW's id, while the
        // TICKET constant's id is piao.
        assertEquals(PlaceType.SHOW, PlaceType.getPlaceType("TICKET"));
        assertEquals(PlaceType.TICKET, PlaceType.getPlaceType("piao"));
        // Numeric strings are ids too: 21 gives FOOD and -1 gives MORE, while 22 gives null.
        assertEquals(PlaceType.FOOD, PlaceType.getPlaceType("21"));
        assertEquals(PlaceType.MORE, PlaceType.getPlaceType("-1"));
        assertNull(PlaceType.getPlaceType("22"));
        assertNull(PlaceType.getPlaceType(null));
        // The filter screen's class spinner passes its position: 0..7 in declaration order.
        for (PlaceType type : PlaceType.values()) {
            // The int overload returns the constant at that ordinal for every value, and both 8
            // and -1 fall outside the range and give null.
            assertEquals(type, PlaceType.getPlaceType(type.ordinal()));
        }
        assertNull(PlaceType.getPlaceType(8));
        assertNull(PlaceType.getPlaceType(-1));
    }

    @Test
    public void nodeAndStationTypesLookUpByTheirCodesNotOrdinals() {
        // The int codes fix the mapping, so reordering the constants must leave these results
        // unchanged.
        assertEquals(TaxiRouteNodeType.STRAIGHT, TaxiRouteNodeType.getRouteNodeType(0));
        assertEquals(TaxiRouteNodeType.RIGHT, TaxiRouteNodeType.getRouteNodeType(1));
        assertEquals(TaxiRouteNodeType.TURN, TaxiRouteNodeType.getRouteNodeType(2));
        assertEquals(TaxiRouteNodeType.LEFT, TaxiRouteNodeType.getRouteNodeType(3));
        assertEquals(TaxiRouteNodeType.NULL, TaxiRouteNodeType.getRouteNodeType(4));
        assertNull(TaxiRouteNodeType.getRouteNodeType(5));

        assertEquals(PublicRouteNodeType.BUS, PublicRouteNodeType.getRouteNodeType("bus"));
        // Transit node keys ignore case, so bus, Walk and SUBWAY all match.
        assertEquals(PublicRouteNodeType.WALK, PublicRouteNodeType.getRouteNodeType("Walk"));
        assertEquals(PublicRouteNodeType.SUBWAY, PublicRouteNodeType.getRouteNodeType("SUBWAY"));
        // The label is not a key.
        assertNull(PublicRouteNodeType.getRouteNodeType("公交"));
        assertNull(PublicRouteNodeType.getRouteNodeType(null));

        // Station codes 0 to 3 give NULL, AIRPORT, CITY and AIRPORTCITY; 4 gives null.
        assertEquals(StationType.NULL, StationType.getStationType(0));
        assertEquals(StationType.AIRPORT, StationType.getStationType(1));
        assertEquals(StationType.CITY, StationType.getStationType(2));
        assertEquals(StationType.AIRPORTCITY, StationType.getStationType(3));
        assertNull(StationType.getStationType(4));
    }
}
