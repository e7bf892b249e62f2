<?xml version="1.0" encoding="UTF-8"?>
<!--
  One equipment holder of a device (InventoryManagerBean.exportInventoryWithGUIDetail marshals each top holder) as
  CSV rows, one per holder with equipment, in the columns of the export's header: Device Name, Chassis, Module,
  Sub-Module, Sub-Sub-Module, Sub-Sub-Sub-Module (the holder's name in the column of its depth), Model Number, Model,
  Part Number, Vendor Part Number, Vendor Material Number, Revision, Serial Number, Status, Description, then the
  mashup columns (cv1, cv2, ...).
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text" encoding="UTF-8"/>

  <xsl:template match="/">
    <xsl:apply-templates select="*"/>
  </xsl:template>

  <xsl:template match="equipmentHolder | containedEquipment">
    <xsl:param name="depth" select="0"/>
    <xsl:variable name="e" select="expectedOrInstalledEquipment"/>
    <xsl:if test="$e">
      <xsl:call-template name="value"><xsl:with-param name="v" select="deviceName"/></xsl:call-template>
      <xsl:call-template name="levels">
        <xsl:with-param name="depth" select="$depth"/>
        <xsl:with-param name="name" select="(displayName | name)[1]"/>
      </xsl:call-template>
      <xsl:text>,</xsl:text>
      <xsl:call-template name="value"><xsl:with-param name="v" select="$e/installedEquipmentObjectType"/></xsl:call-template>
      <xsl:text>,</xsl:text>
      <xsl:call-template name="value"><xsl:with-param name="v" select="$e/installedModel"/></xsl:call-template>
      <xsl:text>,</xsl:text>
      <xsl:call-template name="value"><xsl:with-param name="v" select="$e/installedPartNumber"/></xsl:call-template>
      <xsl:text>,</xsl:text>
      <xsl:call-template name="value"><xsl:with-param name="v" select="$e/installedVendorPartNumber"/></xsl:call-template>
      <xsl:text>,</xsl:text>
      <xsl:call-template name="value"><xsl:with-param name="v" select="$e/installedVendorMaterialNumber"/></xsl:call-template>
      <xsl:text>,</xsl:text>
      <xsl:call-template name="value"><xsl:with-param name="v" select="$e/installedVersion"/></xsl:call-template>
      <xsl:text>,</xsl:text>
      <xsl:call-template name="value"><xsl:with-param name="v" select="$e/installedSerialNumber"/></xsl:call-template>
      <xsl:text>,</xsl:text>
      <xsl:call-template name="value"><xsl:with-param name="v" select="$e/status"/></xsl:call-template>
      <xsl:text>,</xsl:text>
      <xsl:call-template name="value"><xsl:with-param name="v" select="$e/installedDescription"/></xsl:call-template>
      <xsl:for-each select="*[starts-with(local-name(), 'cv')]">
        <xsl:sort select="substring-after(local-name(), 'cv')" data-type="number"/>
        <xsl:text>,</xsl:text>
        <xsl:call-template name="value"><xsl:with-param name="v" select="."/></xsl:call-template>
      </xsl:for-each>
      <xsl:text>&#10;</xsl:text>
    </xsl:if>
    <xsl:apply-templates select="containedEquipment">
      <xsl:with-param name="depth" select="$depth + 1"/>
    </xsl:apply-templates>
  </xsl:template>

  <!-- the five location columns, the name in the one of the holder's depth -->
  <xsl:template name="levels">
    <xsl:param name="depth"/>
    <xsl:param name="name"/>
    <xsl:param name="i" select="0"/>
    <xsl:if test="$i &lt; 5">
      <xsl:text>,</xsl:text>
      <xsl:if test="$i = $depth">
        <xsl:call-template name="value"><xsl:with-param name="v" select="$name"/></xsl:call-template>
      </xsl:if>
      <xsl:call-template name="levels">
        <xsl:with-param name="depth" select="$depth"/>
        <xsl:with-param name="name" select="$name"/>
        <xsl:with-param name="i" select="$i + 1"/>
      </xsl:call-template>
    </xsl:if>
  </xsl:template>

  <!-- a value in double quotes, its own double quotes doubled -->
  <xsl:template name="value">
    <xsl:param name="v"/>
    <xsl:text>"</xsl:text>
    <xsl:call-template name="quoted"><xsl:with-param name="s" select="string($v)"/></xsl:call-template>
    <xsl:text>"</xsl:text>
  </xsl:template>

  <xsl:template name="quoted">
    <xsl:param name="s"/>
    <xsl:choose>
      <xsl:when test="contains($s, '&quot;')">
        <xsl:value-of select="substring-before($s, '&quot;')"/>
        <xsl:text>""</xsl:text>
        <xsl:call-template name="quoted"><xsl:with-param name="s" select="substring-after($s, '&quot;')"/></xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="$s"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
