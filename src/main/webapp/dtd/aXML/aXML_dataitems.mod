<!-- aXML data items module: the document, the item sets and the items. -->
<!ENTITY % aXML.classid "(Label, PermanentName, ExploreObjectID?)">
<!ENTITY % aXML.props "(Property | PointerProperty)*">
<!ELEMENT aXML (DataItems)>
<!ATTLIST aXML
  version CDATA #REQUIRED
  author CDATA #IMPLIED
  timestamp CDATA #IMPLIED>
<!ELEMENT DataItems (ItemSet*)>
<!ELEMENT ItemSet (ClassID, ItemInsert*)>
<!ELEMENT ClassID %aXML.classid;>
<!ELEMENT LeafClassID %aXML.classid;>
<!ELEMENT ItemInsert (ItemID, ItemDetail)>
<!ELEMENT ItemID (LeafClassID?, (ExploreObjectID | %aXML.props;))>
<!ELEMENT ItemDetail %aXML.props;>
<!ELEMENT Label (#PCDATA)>
<!ELEMENT PermanentName (#PCDATA)>
<!ELEMENT ExploreObjectID (#PCDATA)>
