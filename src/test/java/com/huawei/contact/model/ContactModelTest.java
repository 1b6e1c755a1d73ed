/*
 * Robolectric tests of ContactModel. The first checks that the JSON from getJSON builds a
 * ContactDetailModel with the same values, even where the getter names differ (sipNumber becomes
 * bindNumber, company becomes corpName). The second checks the order that compareTo gives and the
 * index letter of each row.
 */
package com.huawei.contact.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A list row as the detail screen receives it, and the order and letters of list rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactModelTest {
    @Test
    public void detailBuiltFromRowJsonKeepsItsFields() throws Exception {
        ContactModel row = new ContactModel();
        row.setName("Alice");
        row.setAccount("alice01");
        row.setShowAccount("alice@corp");
        row.setSipNumber("+991001");
        row.setMobileNumber("+8613800000001");
        row.setEmail("alice@corp.example");
        row.setCompany("Corp");
        row.setExternalContact(true);
        row.setExternalType("1");
        row.setContactId("c-7");

        // The detail parses the row's JSON string, so each setter above must be written under a
        // key the detail constructor reads.
        ContactDetailModel detail = new ContactDetailModel(row.getJSON());

        assertEquals("Alice", detail.getName());
        assertEquals("alice01", detail.getAccount());
        assertEquals("alice@corp", detail.getShowAccount());
        assertEquals("+991001", detail.getBindNumber());
        assertEquals("+8613800000001", detail.getMobile());
        assertEquals("alice@corp.example", detail.getEmail());
        assertEquals("Corp", detail.getCorpName());
        assertTrue(detail.isExternalContact());
        assertEquals("1", detail.getExternalType());
        assertEquals("c-7", detail.getContactId());
    }

    @Test
    public void rowsSortByPinyinAndGroupByFirstLetter() {
        List<ContactModel> rows = new ArrayList<>();
        for (String name : Arrays.asList("bob", "", "Alice", "张三", "李四", "9lives")) {
            ContactModel row = new ContactModel();
            row.setName(name);
            rows.add(row);
        }

        // Sorting uses ContactModel's own compareTo.
        Collections.sort(rows);

        List<String> names = new ArrayList<>();
        StringBuilder letters = new StringBuilder();
        for (ContactModel row : rows) {
            names.add(row.getName());
            letters.append(row.getFirstLetter());
        }
        // The empty name comes first, then the digit-led name, then Latin names ignoring case,
        // then Chinese names by pinyin: 李四 (li) sorts before 张三 (zhang).
        assertEquals(Arrays.asList("", "9lives", "Alice", "bob", "李四", "张三"), names);
        // Empty and digit-led names get "#", Latin names get their upper-cased initial, and
        // Chinese names get their pinyin initial (L, Z).
        assertEquals("##ABLZ", letters.toString());
    }
}
