create table bdc_zs (
    qlr varchar(2000),
    qlrzjh varchar(2000),
    zl varchar(2000),
    qlrlxdh varchar(2000),
    czr varchar(2000),
    bdcqzh varchar(2000)
);
