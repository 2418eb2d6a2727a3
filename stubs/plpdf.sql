-- Stand-in for the Oracle font schema: the database, user and objects that MainScreen.LoadFont
-- uses, for MariaDB in sql_mode=ORACLE. Loading it again keeps the rows already stored.
CREATE DATABASE IF NOT EXISTS plpdf;
CREATE USER IF NOT EXISTS 'plpdf'@'%' IDENTIFIED BY 'plpdf';
GRANT ALL PRIVILEGES ON plpdf.* TO 'plpdf'@'%';
USE plpdf;
SET sql_mode = ORACLE;

CREATE TABLE IF NOT EXISTS PLPDF_TTF_FILE (
  ID INT PRIMARY KEY,
  FILE_NAME VARCHAR2(255),
  TTF_DATA LONGBLOB,
  AFMFILE_DATA LONGBLOB,
  UFMFILE_DATA LONGBLOB
);

CREATE TABLE IF NOT EXISTS PLPDF_TTF_AFM (
  ID INT,
  LINE_NO INT,
  LINE_TEXT VARCHAR2(4000),
  PRIMARY KEY (ID, LINE_NO)
);

-- What StoreTTF recorded: the font named by the FontName metric line stored for the id, and the
-- encoding it was stored in.
CREATE TABLE IF NOT EXISTS PLPDF_TTF_STORED (
  ID INT PRIMARY KEY,
  FONT_NAME VARCHAR2(255),
  ENCODING VARCHAR2(30)
);

DELIMITER //
CREATE OR REPLACE PACKAGE plpdf_ttf AS
  PROCEDURE StoreTTF(p_id INT, p_encoding VARCHAR2);
END;
//
CREATE OR REPLACE PACKAGE BODY plpdf_ttf AS
  PROCEDURE StoreTTF(p_id INT, p_encoding VARCHAR2) AS
  BEGIN
    INSERT INTO PLPDF_TTF_STORED (ID, FONT_NAME, ENCODING)
      SELECT ID, TRIM(SUBSTR(LINE_TEXT, LENGTH('FontName') + 1)), p_encoding
        FROM PLPDF_TTF_AFM
       WHERE ID = p_id AND LINE_TEXT LIKE 'FontName %';
  END;
END;
//
DELIMITER ;
