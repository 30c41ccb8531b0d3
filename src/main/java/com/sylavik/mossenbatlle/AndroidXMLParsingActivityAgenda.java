package com.sylavik.mossenbatlle;

/**
 * The school's agenda: the notices screen on another address and item tag.
 */
public class AndroidXMLParsingActivityAgenda extends AndroidXMLParsingActivity {

    {
        url = CommonUtilities.XML_AGENDA_URL + "?usu_pk=" + CommonUtilities.USU_PK;
        keyItem = "esdeveniment";
    }
}
