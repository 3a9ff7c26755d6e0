<!-- aXML properties module: a property's value (and unit), a pointer to another item. -->
<!ELEMENT Property (Label, PermanentName, Value, UnitOfMeasure?)>
<!ELEMENT Value (#PCDATA)>
<!ATTLIST Value DataType CDATA #REQUIRED>
<!ELEMENT UnitOfMeasure (Label, Description?)>
<!ELEMENT Description (#PCDATA)>
<!ELEMENT PointerProperty (Label, PermanentName, ClassID, ItemID, ItemDetail?)>
