CREATE SCHEMA IF NOT EXISTS system;
CREATE TABLE IF NOT EXISTS system.bss_arc_attr (id serial PRIMARY KEY, name varchar);
