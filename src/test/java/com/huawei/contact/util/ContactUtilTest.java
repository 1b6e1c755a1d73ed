/*
 * Checks how ContactUtil turns directory records into contact rows and how it formats and splits
 * phone numbers. Before each test, a server-data JSON file is written to a temporary folder and
 * the ServerData.PROPERTY system property is pointed at it. The records helper builds models from
 * JSON strings through CorporateContactInfoModel.fromData. The namesAndNumbers helper flattens
 * rows into "name number" strings, so that a whole list is compared in one assertion.
 */
package com.huawei.contact.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.huawei.contact.model.ContactModel;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.server.ServerData;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ContactUtil rules the contact home rests on: which directory records become rows with which
 * number, and how numbers are shown and split.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUtilTest {
    /**
     * The rule gives each test a fresh directory and deletes it afterwards, so the data file never
     * carries over between tests.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Before
    public void setUp() throws IOException {
        File data = mFolder.newFile("server-data.json");
        // Account "adam" is what the favourites test matches to drop the user's own record; the
        // corporation has chinaSite true and enablePstn false.
        Files.write(data.toPath(), ("{\"me\": {\"account\": \"adam\"},"
                + "\"corporation\": {\"chinaSite\": true, \"enablePstn\": false}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(ServerData.PROPERTY, data.getPath());
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so leaving it set would leak this file into later test
        // classes run in the same JVM.
        System.clearProperty(ServerData.PROPERTY);
    }

    @Test
    public void recordsBecomeRowsWithTheirFirstNumberAndWithoutPstnOnlyWithASipNumber() throws JSONException {
        List<CorporateContactInfoModel> records = records(
                "{\"name\": \"A\", \"mobile\": \"+861\", \"officePhone\": \"+862\", \"shortPhone\": \"3\", \"bindNum\": \"+99\"}",
                "{\"name\": \"B\", \"officePhone\": \"+862\", \"shortPhone\": \"3\", \"bindNum\": \"+99\"}",
                "{\"name\": \"C\", \"shortPhone\": \"3\", \"bindNum\": \"+99\"}",
                "{\"name\": \"D\", \"mobile\": \"+861\"}");

        // The second argument is the only difference between the two calls: with true, D, whose
        // only number is a mobile, is expected to disappear.
        List<ContactModel> all = ContactUtil.transCorpContactToContactModel(false, false, records, false);
        List<ContactModel> withSip = ContactUtil.transCorpContactToContactModel(false, true, records, false);

        // The expected number is the first present of mobile, officePhone and shortPhone, and
        // bindNum is never picked: A has all three and shows +861, B lacks a mobile and shows
        // +862, C shows 3.
        assertEquals(List.of("A +861", "B +862", "C 3", "D +861"), namesAndNumbers(all));
        assertEquals(List.of("A +861", "B +862", "C 3"), namesAndNumbers(withSip));
    }

    @Test
    public void favouritesAreTheRecordsWithAContactIdExceptMyself() throws JSONException {
        List<CorporateContactInfoModel> records = records(
                "{\"name\": \"Me\", \"account\": \"adam\", \"contactId\": \"1\"}",
                "{\"name\": \"Bob\", \"account\": \"bob\", \"contactId\": \"2\"}",
                "{\"name\": \"Eve\", \"account\": \"eve\"}",
                "{\"name\": \"Partner\", \"contactId\": \"3\", \"externalContact\": true, \"externalType\": 0}");

        // With the last argument true, only records with a contactId are kept (Eve has none), and
        // the one whose account equals "adam" from setUp is dropped.
        List<ContactModel> favourites = ContactUtil.transCorpContactToContactModel(false, false, records, true);

        // The trailing space means favourite rows carry an empty number; a null number would print
        // as "null".
        assertEquals(List.of("Bob ", "Partner "), namesAndNumbers(favourites));
    }

    @Test
    public void numbersAreShownInGroupsAndSplitAtAKnownCountryCode() {
        // Expected grouping is the country code, then 3, 4 and 4 digits, each group followed by a
        // space; without a leading plus the code group is empty, hence the leading space.
        assertEquals("+86 138 1234 5678 ", ContactUtil.formatPhoneNumber("+8613812345678"));
        assertEquals(" 138 1234 5678 ", ContactUtil.formatPhoneNumber("13812345678"));
        // The result is {code, rest of number, region}; +999 is not a known code, so the code and
        // region come back empty and the whole input is kept as the number.
        assertArrayEquals(new String[] {"+852", "91234567", "hongKong"},
                ContactUtil.splitCountryCodeAndNumber("+85291234567"));
        assertArrayEquals(new String[] {"", "+99912345", ""}, ContactUtil.splitCountryCodeAndNumber("+99912345"));
        // A number without a plus is expected to be read as +86.
        assertArrayEquals(new String[] {"+86", "13812345678", "China"},
                ContactUtil.splitCountryCodeAndNumber("13812345678"));
    }

    private static List<CorporateContactInfoModel> records(String... json) throws JSONException {
        List<CorporateContactInfoModel> records = new ArrayList<>();
        for (String record : json) {
            // The JSONObject constructor throws JSONException on malformed text, which fails the
            // test rather than skipping the record.
            records.add(CorporateContactInfoModel.fromData(new JSONObject(record)));
        }
        return records;
    }

    private static List<String> namesAndNumbers(List<ContactModel> rows) {
        List<String> texts = new ArrayList<>();
        for (ContactModel row : rows) {
            texts.add(row.getName() + " " + row.getMobileNumber());
        }
        return texts;
    }
}
